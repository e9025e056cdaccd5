package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.util.ToastUtil;

final class PuntualResultTask implements Runnable {
    final ActivityHomeNew activity;

    PuntualResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Model 7 is puntual. On success any other model restores the auto layout. A non-zero
        // result only toasts and leaves the views as they were.
        if (activity.rsp.getResult() == 0) {
            /*
            Show the auto cleaning layout & hide puntual mode layout if the robot is not in puntual
            mode. If in puntual mode, hide the auto cleaning layout & show puntual mode layout
            instead.
            */
            if (ActivityHomeNew.mCurrentModel != 7) {
                // The map receives the current model unchanged; it is not reset to an auto value
                // here.
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.puntual);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                ActivityHomeNew.mCurrentModel = 7;
            }
        } else {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
        }
    }
}

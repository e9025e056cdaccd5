package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.util.ToastUtil;

final class AutoModeResultTask implements Runnable {
    final ActivityHomeNew activity;

    AutoModeResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // rsp must be non-null when this runs; a non-zero result only toasts and leaves the layout
        // unchanged.
        if (activity.rsp.getResult() == 0) {
            /*
            Show the auto cleaning layout & hide mopping mode layout if the robot is not in mopping
            mode. If in mopping mode, hide the auto cleaning layout & show mopping mode layout
            instead.
            */
            if (ActivityHomeNew.mCurrentModel != 8) {
                // The map receives the current model as it is, not an auto value. The mode row is
                // shown with doAreaShowOnly(true), and the menu replaces the back icon.
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.doAreaShowOnly(true);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            } else {
                activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.mopping);
                activity.home_ll_mode.setVisibility(View.GONE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                ActivityHomeNew.mCurrentModel = 8;
            }
        } else {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
        }
    }
}

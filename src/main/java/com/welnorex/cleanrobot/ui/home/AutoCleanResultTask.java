package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Runs on a successful 3010 reply. Like the result tasks of the other clean modes, it shows the
 * automatic-clean layout while the model is automatic; the start/pause label follows the next
 * status (3002).
 */
final class AutoCleanResultTask implements Runnable {
    final ActivityHomeNew activity;

    AutoCleanResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ActivityHomeNew.mCurrentModel == ActivityHomeNew.MODEL_AUTO_CLEAN) {
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.clean_auto);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
        }
    }
}

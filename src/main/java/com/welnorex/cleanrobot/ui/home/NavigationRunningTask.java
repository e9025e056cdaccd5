package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * Runnable for running navigation (model 3). It shows the pause icon and status 7.
 */
final class NavigationRunningTask implements Runnable {

    final ActivityHomeNew activity;

    NavigationRunningTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        // The map is fetched only when entering model 3. The timer is cancelled first, so a single
        // request runs.
        if (ActivityHomeNew.mCurrentModel != 3) {
            activity.cancelGetMapTimer();
            activity.getGlobalMapData(6);
        }
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.pause);
        activity.home_tv_clean.setText(R.string.pause);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;
        ActivityHomeNew.mCurrentModel = 3;
        // Passes false where NavigationPausedTask passes true. The two tasks otherwise differ only
        // in the start/pause icon and label, and the map fetch.
        if (activity.mGlobalView != null) {
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

/*
 * Sets the home screen for paused navigation: back icon instead of menu, mode row hidden, and
 * Start with the enabled icon.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * Runnable for paused navigation. Same model 3 and status 7 as NavigationRunningTask, but
 * with start labels and no map fetch.
 */
final class NavigationPausedTask implements Runnable {

    final ActivityHomeNew activity;

    NavigationPausedTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {

        activity.setButtonEnable();
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_clean.setText(R.string.start);
        activity.home_tv_charge.setText(R.string.charge);
        activity.currentAutoCleanStatus = 7;
        // The model is stored before the map calls, so both map calls receive 3. Unlike the
        // running task, no map fetch starts here, even when entering model 3 from another model.
        ActivityHomeNew.mCurrentModel = 3;
        if (activity.mGlobalView != null) {
            // true here, where NavigationRunningTask passes false.
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, true);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

/*
 * Puts the home screen into the area-clean state with status 34: buttons disabled, charge label
 * switched to cancel, mode row hidden, and the edit label and back icon shown. It changes views,
 * so it has to be posted to the UI thread.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class AreaCleanBrokenTask implements Runnable {
    final ActivityHomeNew activity;

    AreaCleanBrokenTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setButtonDisable(true);
        activity.currentAutoCleanStatus = 34;
        activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_clean);
        /* Charge text: Cancel charge */
        activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.pl_charge_cancel);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
        /* Hide menu icon and show back icon while in Area Clean mode */
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        // Model 5 is stored before the map view reads it, so the map and the labels show the same
        // mode. A null map view skips only that last step.
        ActivityHomeNew.mCurrentModel = 5;
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

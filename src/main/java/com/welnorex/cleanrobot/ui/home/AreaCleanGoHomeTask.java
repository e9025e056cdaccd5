package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class AreaCleanGoHomeTask implements Runnable {
    final ActivityHomeNew activity;

    AreaCleanGoHomeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Status 32 is area clean with buttons disabled. The clean button label is left unchanged,
        // and the mode row and edit label stay visible, unlike the Corners go-home state.
        activity.setButtonDisable(true);
        activity.currentAutoCleanStatus = 32;
        activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_clean);
        /* Charge text: Cancel charge */
        activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.pl_charge_cancel);
        /* Hide menu icon */
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.VISIBLE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
        activity.doAreaShowOnly(false);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        ActivityHomeNew.mCurrentModel = 5;
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

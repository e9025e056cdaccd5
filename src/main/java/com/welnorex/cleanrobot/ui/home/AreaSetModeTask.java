/*
 * Switches the home screen into area-set editing, but only when the shared model is already 5. In
 * that case it swaps the mode and plan rows for the virtual-wall plan row, hides the edit label
 * and shows the back icon. It then passes model 5 to the map view through setCleanModel, followed
 * by applyCleanMode with false.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class AreaSetModeTask implements Runnable {
    final ActivityHomeNew activity;

    AreaSetModeTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Any model other than 5 leaves every view and the map untouched, so this task never
        // enters editing from another mode.
        if (ActivityHomeNew.mCurrentModel == 5) {
            activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_set);
            /* Show back icon and hide menu icon while editing */
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.GONE);
            activity.home_tv_mode_area_choose.setVisibility(View.GONE);
            /* Hide the "edit" label while editing */
            activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
            ActivityHomeNew.mCurrentModel = 5;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.applyCleanMode(ActivityHomeNew.mCurrentModel, false);
            }
        }
    }
}

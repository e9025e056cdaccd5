/*
 * Runnable posted by AutoCleanClickListener in model 4. It resets the map view's edit state and
 * restores the idle auto-clean home layout, model 1, with the menu icon shown and the back icon
 * hidden.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class AutoModeUiTask implements Runnable {
    private final AutoCleanClickListener parent;

    AutoModeUiTask(AutoCleanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // Set before switchModel, so that the map view and later readers of the static see 1.
        ActivityHomeNew.mCurrentModel = 1;
        if (this.parent.activity.mGlobalView != null) {
            this.parent.activity.mGlobalView.resetEditState();
            this.parent.activity.mGlobalView.switchModel(ActivityHomeNew.mCurrentModel, false);
        }
        this.parent.activity.home_tv_clean_mode.setText(R.string.clean_auto);
        this.parent.activity.home_ll_mode.setVisibility(View.VISIBLE);
        this.parent.activity.home_iv_menu.setVisibility(View.VISIBLE);
        this.parent.activity.home_iv_back.setVisibility(View.GONE);
        this.parent.activity.home_ll_plan.setVisibility(View.VISIBLE);
        this.parent.activity.home_ll_vwall_plan.setVisibility(View.GONE);
    }
}

/*
 * Runnable that AutoCleanClickListener posts outside model 4 after it asks for the area-clean
 * info. It switches the home screen into area-clean editing, which is model 5. It reaches the
 * views through the listener's activity field.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class AreaModeUiTask implements Runnable {
    private final AutoCleanClickListener parent;

    AreaModeUiTask(AutoCleanClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The static is set first, so that switchModel below receives 5 and any later reader of
        // mCurrentModel sees area mode.
        ActivityHomeNew.mCurrentModel = 5;
        // The map view may be absent; the label and visibility changes below run either way.
        if (this.parent.activity.mGlobalView != null) {
            this.parent.activity.mGlobalView.resetEditState();
            this.parent.activity.mGlobalView.switchModel(ActivityHomeNew.mCurrentModel, false);
        }
        this.parent.activity.home_tv_clean_mode.setText(R.string.area_clean);
        this.parent.activity.home_ll_mode.setVisibility(View.VISIBLE);
        this.parent.activity.doAreaShowOnly(false);
        this.parent.activity.home_iv_menu.setVisibility(View.GONE);
        this.parent.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.parent.activity.home_ll_plan.setVisibility(View.VISIBLE);
        this.parent.activity.home_ll_vwall_plan.setVisibility(View.GONE);
        this.parent.activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        this.parent.activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        // The edit hint is set next to the area icon that was made visible just above.
        this.parent.activity.home_tv_mode_area_choose.setText(this.parent.activity.getString(R.string.area_clean_edit));
    }
}

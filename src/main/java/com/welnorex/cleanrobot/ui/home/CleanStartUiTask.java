/*
 * Runnable that puts the home screen into its running navigation layout: buttons enabled, the
 * clean button turned into pause, the mode bar hidden and the back icon shown.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class CleanStartUiTask implements Runnable {
    private final ActivityHomeNew activity;

    CleanStartUiTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.setButtonEnable();
        this.activity.home_tv_clean_mode.setText(this.activity.getString(R.string.clean_navigation));
        this.activity.home_tv_clean.setText(R.string.pause);
        this.activity.home_tv_charge.setText(R.string.charge);
        this.activity.home_iv_clean.setImageResource(R.mipmap.pause);
        this.activity.home_iv_menu.setVisibility(View.GONE);
        this.activity.home_iv_back.setVisibility(View.VISIBLE);
        this.activity.home_ll_mode.setVisibility(View.GONE);
        this.activity.home_ll_plan.setVisibility(View.VISIBLE);
        this.activity.home_ll_vwall_plan.setVisibility(View.GONE);
        // Set last, after all views; unlike the auto and area tasks, the map view is not told of
        // the new model here.
        ActivityHomeNew.mCurrentModel = 2;
    }
}

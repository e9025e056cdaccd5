/*
 * Switches the home screen into navigation layout by setting the title, showing the back button
 * and plan row, and hiding the menu, mode row and virtual-wall row. It sets the shared
 * mCurrentModel to 3 and then passes it to the map view, first through setCleanModel and then
 * through switchCleanModel with true.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class NavigationModeSetter implements Runnable {
    final ActivityHomeNew activity;

    NavigationModeSetter(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.home_tv_clean_mode.setText(R.string.clean_navigation);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        // The static model is set before the map calls because both of them read mCurrentModel.
        ActivityHomeNew.mCurrentModel = 3;
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.switchCleanModel(ActivityHomeNew.mCurrentModel, true);
        }
    }
}

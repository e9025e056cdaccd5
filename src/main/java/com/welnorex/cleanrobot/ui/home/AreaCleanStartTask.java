/*
 * Puts the home screen into the area layout without any condition. It enables the buttons, shows
 * the back arrow, plan row and area-edit prompt, hides the menu, mode row and virtual wall plan,
 * and sets the shared model to 5. This is the flag-1 branch of AreaCleanModeTask without the map
 * fetch.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class AreaCleanStartTask implements Runnable {

    final ActivityHomeNew activity;

    AreaCleanStartTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        activity.setButtonEnable();
        activity.home_tv_clean_mode.setText(R.string.area_clean);
        activity.home_iv_back.setVisibility(View.VISIBLE);
        activity.home_iv_menu.setVisibility(View.GONE);
        activity.home_ll_mode.setVisibility(View.GONE);
        activity.home_ll_plan.setVisibility(View.VISIBLE);
        activity.home_ll_vwall_plan.setVisibility(View.GONE);
        activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
        activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
        // Written before the view calls so that both of them receive 5.
        ActivityHomeNew.mCurrentModel = 5;
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
        if (activity.mGlobalView != null) {
            activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
        }
    }
}

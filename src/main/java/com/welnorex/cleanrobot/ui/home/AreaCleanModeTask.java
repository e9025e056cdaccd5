/*
 * Switches the home screen between the area layout and the auto layout according to
 * activity.areaCleanFlag, writing the shared static ActivityHomeNew.mCurrentModel as it goes. When
 * the flag is 1 it sets model 5 with the area_clean label, plan row and area-edit prompt; any
 * other value sets model 1 with the auto label and mode row.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;

final class AreaCleanModeTask implements Runnable {

    final ActivityHomeNew activity;

    AreaCleanModeTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {

        activity.setButtonEnable();
        if (activity.areaCleanFlag == 1){
            // This is tested before model 5 is written below, so the map is fetched again only on
            // entry to the area layout, not when this runs while already in it. The timer is
            // cancelled before the fetch.
            if (ActivityHomeNew.mCurrentModel != 5) {
                activity.cancelGetMapTimer();
                activity.getGlobalMapData(6);
            }
            activity.home_tv_clean_mode.setText(R.string.area_clean);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            ActivityHomeNew.mCurrentModel = 5;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
            }
        }else{
            ActivityHomeNew.mCurrentModel = 1;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);

        }
    }
}

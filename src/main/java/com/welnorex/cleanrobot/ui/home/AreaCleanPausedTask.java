/*
 * Updates the home screen when area cleaning is paused (status 31), enabling the buttons first.
 * The layout depends on the shared static model. When the model is already 5, the screen enters
 * area-set editing: the virtual-wall plan row is shown, and the mode row, plan row and edit label
 * are hidden. Otherwise it shows the area-clean controls with a Start button and a Charge label,
 * then sets the model to 5. Either way, the map view is given the resulting model.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class AreaCleanPausedTask implements Runnable {
    final ActivityHomeNew activity;

    AreaCleanPausedTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setButtonEnable();
        activity.currentAutoCleanStatus = 31;
        // Reads the model left by an earlier task; a model of 5 here leads to the editing layout
        // rather than the paused controls.
        if (ActivityHomeNew.mCurrentModel == 5) {
            activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_set);
            activity.home_ll_mode.setVisibility(View.GONE);
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.GONE);
            activity.home_tv_mode_area_choose.setVisibility(View.GONE);
            // The edit text is set although the view is hidden in this branch, so the label
            // already holds it when another state makes it visible.
            activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
        } else {
            activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_clean);
            /* Clean button icon and text: Start */
            activity.home_tv_clean.setText(com.irobotix.whirlpool.R.string.start);
            activity.home_iv_clean.setImageResource(com.irobotix.whirlpool.R.mipmap.start_enable);
            /* Charge text: Charge */
            activity.home_tv_charge.setText(com.irobotix.whirlpool.R.string.charge);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.doAreaShowOnly(false);
            /* Show back icon and hide menu icon while in Area Clean mode */
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            /* Show "edit" next to "Area Clean" text while not editing */
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(com.irobotix.whirlpool.R.string.area_clean_edit));
            // Setting 5 here means a second paused update takes the editing branch above.
            ActivityHomeNew.mCurrentModel = 5;
        }

        // Shared by both branches, and the map view receives 5 in each: the first branch only runs
        // when the model is already 5, and the second sets it.
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

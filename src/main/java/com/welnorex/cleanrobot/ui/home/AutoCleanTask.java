/*
 * Rebuilds the home screen's controls for the auto-clean work mode, choosing a layout from the
 * static mCurrentModel shared by every ActivityHomeNew. It only writes the activity's view fields
 * and that model, so it must run on the Android UI thread. Only the model 4 branch calls the
 * native layer and the map view.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

/**
 * Runnable for work mode 1 (auto cleaning). Model 4 refreshes the wall-editing layout, and any other
 * model falls back to auto mode (1).
 */
final class AutoCleanTask implements Runnable {

    final ActivityHomeNew activity;

    AutoCleanTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        // Buttons are enabled before the branch, so both layouts start with them enabled.
        activity.setButtonEnable();
        // Already in model 4: show the vwall plan bar, hide the menu and mode picker, and request
        // the stored virtual-wall data again.
        if (ActivityHomeNew.mCurrentModel == 4) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------222 ");
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall_manager));
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            ActivityHomeNew.mCurrentModel = 4;
            NativeCaller.DeviceGetVirwallData();
            if (activity.mGlobalView != null) {
                // The map receives false here, while AutoPauseTask passes true for the same model
                // 4. setCleanModel then gets the same value 4.
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------333 ");
            // The clean button shows Pause with the pause icon because the robot is cleaning in
            // this work mode.
            activity.home_tv_clean.setText(R.string.pause);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_iv_clean.setImageResource(R.mipmap.pause);
            activity.home_tv_charge.setText(R.string.charge);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            // true here, where the paused and area tasks pass false.
            activity.doAreaShowOnly(true);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            // The model becomes 1 only after the views are set. This branch never calls
            // mGlobalView, so the map keeps its previous model until another task updates it.
            ActivityHomeNew.mCurrentModel = 1;
        }
    }
}

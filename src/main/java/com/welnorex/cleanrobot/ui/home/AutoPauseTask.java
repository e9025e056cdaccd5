/*
 * Lays out the home screen after a pause, choosing between the wall-manager layout and the auto
 * layout by the shared model. Model 4 keeps the virtual wall plan row and the back arrow. Any
 * other model restores the start button, menu, plan row and area prompt, and ends with the model
 * set to 1.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * Runnable for work mode 4 (auto cleaning paused), depending on whether mCurrentModel is still 4.
 */
final class AutoPauseTask implements Runnable {

    final ActivityHomeNew activity;

    AutoPauseTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {

        activity.setButtonEnable();
        // The wall handler runs first, so the model test below reads mCurrentModel as
        // doWallManager leaves it.
        if (activity.mIsClickWall) {
            activity.doWallManager();
        }
        if (ActivityHomeNew.mCurrentModel == 4) {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq---------------- 444 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 1111  mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.wall_manager));
            activity.home_ll_plan.setVisibility(View.GONE);
            activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.GONE);
            activity.home_iv_back.setVisibility(View.VISIBLE);
            activity.home_ll_mode.setVisibility(View.GONE);
            ActivityHomeNew.mCurrentModel = 4;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, true);
            }
        } else {
            Log.e(ActivityHomeNew.TAG, "doWallManager: ---qqqq----------------  555 ");
            Log.d(ActivityHomeNew.TAG, "DEVICE_WORKMODE_AUTO_PAUSE: 22 mCurrentModel= " + ActivityHomeNew.mCurrentModel);
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            // Only this branch resets the start label and icon; the model-4 branch leaves them as
            // they were.
            activity.home_tv_clean.setText(R.string.start);
            activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            if (activity.mGlobalView != null) {
                // The view gets the model as it stood on entry, because the reset to 1 comes only
                // after this call; moving that line above it would hand the view 1 instead.
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
            }
            ActivityHomeNew.mCurrentModel = 1;
        }
    }
}

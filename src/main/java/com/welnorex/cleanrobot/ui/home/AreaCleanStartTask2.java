/*
 * Shows the area-cleaning-in-progress state (status 30, model 5). The buttons are enabled, the
 * clean button switches to Pause, the charge label resets to Charge, and the back icon and edit
 * label are shown. If areaCleanFlag is 1 and the map is not yet initialised, it first stops the
 * map timer and requests map data and area info from the device.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class AreaCleanStartTask2 implements Runnable {
    final ActivityHomeNew activity;

    AreaCleanStartTask2(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.setButtonEnable();
        activity.currentAutoCleanStatus = 30;
        ActivityHomeNew.mCurrentModel = 5;

        // Both conditions must hold. With mIsMapInit true, or any areaCleanFlag other than 1,
        // nothing is fetched and only the views change.
        if (activity.areaCleanFlag == 1 && !activity.mIsMapInit) {
            activity.cancelGetMapTimer();
            activity.getGlobalMapData(6);
            NativeCaller.DeviceGetAreaCleanInfo();
        }
        Log.d(ActivityHomeNew.TAG, "run: sssssssssssssssssssssssssssssss");
        activity.home_tv_clean_mode.setText(com.irobotix.whirlpool.R.string.area_clean);
        /* Pause icon and text: Pause */
        activity.home_tv_clean.setText(com.irobotix.whirlpool.R.string.pause);
        activity.home_iv_clean.setImageResource(com.irobotix.whirlpool.R.mipmap.pause);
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
        // mCurrentModel was set to 5 at the top, so the map view always receives 5 here.
        if (activity.mGlobalView != null) {
            activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
        }
    }
}

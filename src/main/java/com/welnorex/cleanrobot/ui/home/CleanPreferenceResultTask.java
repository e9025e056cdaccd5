/*
 * Applies the device's reply to a cleaning-preference change. On result 0, paramsSettingFlag
 * decides what changed. Flag 4 means the repeat-clean option: twiceEnable is toggled and the icon
 * in the more window follows it. Any other flag updates the suction label and icon from
 * mCleanPerferencePosition. Both the success and failure paths reset paramsSettingFlag to 0.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.welnorex.cleanrobot.util.ToastUtil;

final class CleanPreferenceResultTask implements Runnable {
    final ActivityHomeNew activity;

    CleanPreferenceResultTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 4) {
                Log.d(ActivityHomeNew.TAG, "run: DEVICE_SET_CLEANPERFERENCE" + "   paramsSettingFlag =  " + activity.paramsSettingFlag + "  ,repeatClean  " + activity.twiceEnable);
                // Flips the stored value: 0 becomes 1 with the enabled icon, and any non-zero
                // value, for example 1 or 2, becomes 0 with the plain icon.
                if (activity.twiceEnable == 0) {
                    activity.moreWindow.twiceIcon.setImageResource(com.irobotix.whirlpool.R.drawable.icon_more_twice_enable);
                    activity.twiceEnable = 1;
                } else {
                    activity.moreWindow.twiceIcon.setImageResource(com.irobotix.whirlpool.R.drawable.icon_more_twice);
                    activity.twiceEnable = 0;
                }
            } else {
                Log.e(ActivityHomeNew.TAG, "run: ------------------  cleanPerference = " + activity.cleanPerference);
                // Positions 0, 1 and 2 map to eco, normal and powerful; any other position leaves
                // the label and icon as they were.
                if (activity.mCleanPerferencePosition == 0) {
                    activity.home_tv_eco.setText(com.irobotix.whirlpool.R.string.eco);
                    activity.home_iv_eco.setImageResource(com.irobotix.whirlpool.R.mipmap.eco_enable);
                } else if (activity.mCleanPerferencePosition == 1) {
                    activity.home_tv_eco.setText(com.irobotix.whirlpool.R.string.normal);
                    activity.home_iv_eco.setImageResource(com.irobotix.whirlpool.R.mipmap.normal_enable);
                } else if (activity.mCleanPerferencePosition == 2) {
                    activity.home_tv_eco.setText(com.irobotix.whirlpool.R.string.powerful);
                    activity.home_iv_eco.setImageResource(com.irobotix.whirlpool.R.mipmap.powerful);
                }
            }
            activity.paramsSettingFlag = 0;
        } else {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.set_failed));
            // Reset on failure too, so a failed repeat-clean request does not leave flag 4 for the
            // next reply.
            activity.paramsSettingFlag = 0;
        }
    }
}

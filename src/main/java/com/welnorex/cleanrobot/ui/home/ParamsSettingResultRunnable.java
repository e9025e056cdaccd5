/*
 * Applies the outcome of a parameter-setting response stored in activity.rsp, where
 * paramsSettingFlag names the pending setting: 1 for eco mode and 2 for voice. On success it
 * updates the UI and saves the new value to the "cleanRobot" preferences. A nonzero result clears
 * the flag and shows a failure toast.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ParamsSettingResultRunnable implements Runnable {
    final ActivityHomeNew activity;
    ParamsSettingResultRunnable(ActivityHomeNew activity){
	 this.activity=activity;
    }
    @Override
    public final void run() {
        if (activity.rsp.getResult() == 0) {
            if (activity.paramsSettingFlag == 1) {
                activity.setEcoModeUi(activity.mEcoMode);
                activity.paramsSettingFlag = 0;
                PrefsUtil.putInt(RobotApplication.getInstance().getAppContext(), "cleanRobot", "ecoMode", activity.mEcoMode);
            } else if (activity.paramsSettingFlag == 2) {
                // Voice is toggled from its value before the request: 1 becomes 0 with the
                // disabled switch image, and anything else becomes 1. On success, a flag other
                // than 1 or 2 is left unchanged.
                if (activity.voiceMode == 1) {
                    activity.moreWindow.voiceButton.setImageResource(R.drawable.icon_switch_disable);
                    activity.voiceMode = 0;
                } else {
                    activity.moreWindow.voiceButton.setImageResource(R.drawable.icon_switch_enable);
                    activity.voiceMode = 1;
                }
                activity.paramsSettingFlag = 0;
                PrefsUtil.putInt(activity, "cleanRobot", "voiceMode", activity.voiceMode);
            }
        } else {
            activity.paramsSettingFlag = 0;
            ToastUtil.getInstance().showToast(activity.getString(R.string.set_failed));
        }
    }
}

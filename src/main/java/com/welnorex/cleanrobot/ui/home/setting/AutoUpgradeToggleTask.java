/*
 * Runnable that acts on the auto upgrade response in activity.rsp. A result of 0 flips
 * mAutoUpgrade, redraws its image and saves it under autoInstall in the cleanRobot preferences;
 * any other result only shows a network toast.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Toggles auto upgrade on a successful response, otherwise asks to check the network.
 */
final class AutoUpgradeToggleTask implements Runnable
{
    private final ActivityDeviceManage activity;

    AutoUpgradeToggleTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if(activity.rsp.getResult() == 0){
            // Only 1 counts as on: 1 becomes 0, while 0 or any other value becomes 1.
            if(activity.mAutoUpgrade == 1){
                activity.mAutoUpgrade = 0;
            }else{
                activity.mAutoUpgrade = 1;
            }
            activity.setAutoUpgradeImage(activity.mAutoUpgrade);
            PrefsUtil.putInt(activity, "cleanRobot", "autoInstall", activity.mAutoUpgrade);
        }else{
            ToastUtil.getInstance().showToast(activity.getString(R.string.please_check_net));
        }
    }
}

/*
 * Runnable that flips wuraoEnable, keeps deviceman_img_wurao's icon matching the new value, and
 * saves it under wuraoEnable in the cleanRobot preferences.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.PrefsUtil;

/**
 * Toggles the wurao setting, updates its image and stores the new value.
 */
final class WuraoToggleTask implements Runnable
{
    private final ActivityDeviceManage activity;

    WuraoToggleTask(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Only 1 counts as on: 0 or any other value becomes 1 with the pressed icon.
        if(activity.wuraoEnable == 1){
            activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
            activity.wuraoEnable = 0;
        }else{
            activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_pressed);
            activity.wuraoEnable = 1;
        }
        PrefsUtil.putInt(activity, "cleanRobot","wuraoEnable", activity.wuraoEnable);
    }
}

/*
 * Flips the home activity's wuraoEnable flag between 1 and 0 each time it runs. It then shows the
 * matching quiet icon in moreWindow and saves the new value under "cleanRobot"/"wuraoEnable".
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.PrefsUtil;

final class ToggleQuietModeTask implements Runnable {
    final ActivityHomeNew homeActivity;

    ToggleQuietModeTask(ActivityHomeNew homeActivity) {
        this.homeActivity = homeActivity;
    }

    public final void run() {
        // Any value other than 1 counts as off, so it becomes 1.
        if (this.homeActivity.wuraoEnable == 1) {
            this.homeActivity.wuraoEnable = 0;
            homeActivity.moreWindow.quietIcon.setImageResource(R.mipmap.quiet_disable);
        } else {
            this.homeActivity.wuraoEnable = 1;
            homeActivity.moreWindow.quietIcon.setImageResource(R.mipmap.quiet_enable);
        }
        PrefsUtil.putInt(homeActivity, "cleanRobot", "wuraoEnable", this.homeActivity.wuraoEnable);
    }
}

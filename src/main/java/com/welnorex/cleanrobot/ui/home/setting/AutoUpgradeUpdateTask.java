package com.welnorex.cleanrobot.ui.home.setting;

import com.welnorex.cleanrobot.util.PrefsUtil;

/**
 * Applies the given auto upgrade value to the image, the activity and the preferences.
 */
final class AutoUpgradeUpdateTask implements Runnable
{
    private final ActivityDeviceManage activity;
    private final int autoUpgradeValue;

    AutoUpgradeUpdateTask(ActivityDeviceManage activity, int autoUpgradeValue) {
        this.activity = activity;
        this.autoUpgradeValue = autoUpgradeValue;
    }

    @Override
    public void run()
    {
        // Image, field and the autoInstall preference all get the same unchecked value, keeping
        // them in step.
        activity.setAutoUpgradeImage(autoUpgradeValue);
        activity.mAutoUpgrade = autoUpgradeValue;
        PrefsUtil.putInt(activity, "cleanRobot", "autoInstall", autoUpgradeValue);
    }
}

package com.welnorex.cleanrobot.ui.home;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;

final class InitDataRunnable implements Runnable {
    final ActivityHomeNew2 activity;

    InitDataRunnable(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void run() {
        // Message 2 is sent at most once until upgradePromptPending is set again, because it is
        // cleared after sending. initData runs either way.
        if (PrefsUtil.getInt2(this.activity, "cleanRobot", "newVersion", 0) == 1 && RobotApplication.upgradePromptPending) {
            this.activity.mHandler.sendEmptyMessage(2);
            RobotApplication.upgradePromptPending = false;
        }
        this.activity.initData();
    }
}

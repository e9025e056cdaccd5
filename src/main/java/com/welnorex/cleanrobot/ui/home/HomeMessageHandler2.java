/*
 * Routes ActivityHomeNew2 messages by msg.what. 0 dismisses the loading dialog after logging a
 * timeout, 1 requests map data with 255, and 2 shows the upgrade dialog; other codes do nothing.
 */
package com.welnorex.cleanrobot.ui.home;

import android.os.Handler;
import android.os.Message;

import com.d.util.RobotLog;

final class HomeMessageHandler2 extends Handler {

    final ActivityHomeNew2 activity;

    /**
     * Uses the implicit no-argument Handler constructor, so messages run on the Looper of the
     * thread that builds it.
     */
    HomeMessageHandler2(ActivityHomeNew2 activityHomeNew2) {
        this.activity = activityHomeNew2;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                RobotLog.info(ActivityHomeNew2.TAG, "handleMessage : MSG_TIME_OUT");
                activity.dismissLoadingDialog();
                break;

            case 1:
                activity.getGlobalMapData(255);
                break;

            case 2:
                activity.showDeviceUpgradeDialog();
                break;
        }
    }
}

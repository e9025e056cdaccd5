/*
 * Handler for message code 0. On that code it stamps activity.mTime4 with the current time and
 * opens the configuration-failure dialog. Messages with any other code are only logged.
 */
package com.welnorex.cleanrobot.ui.config;

import android.os.Handler;
import android.os.Message;

import com.d.util.RobotLog;

/**
 * Description: 配置超时Handler
 */
final class ConfigTimeoutHandler extends Handler {

    final ActivityConfigingAP activity;

    ConfigTimeoutHandler(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every incoming message is logged before the switch, including ones with codes that are
        // not handled.
        RobotLog.info(ActivityConfigingAP.TAG, "handleMessage : " + msg);
        switch (msg.what) {
            case 0:
                RobotLog.info(ActivityConfigingAP.TAG, "handleMessage : MSG_TIME_OUT");
                //连接设备超时
                activity.mTime4 = System.currentTimeMillis();
                activity.showDialogConfigFail();
                break;
            default:
                break;
        }
    }
}

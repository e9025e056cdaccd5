/*
 * Turns message 1 into the force-update or regular update dialog, chosen by the activity's
 * is_force value.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.os.Handler;
import android.os.Message;

final class DeviceListHandler extends Handler {
    final ActivityDeviceList activity;

    DeviceListHandler(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages with any other what value are ignored.
        if (message.what == 1) {
            if (activity.is_force == 1) {
                activity.showDialogUpdateAppForce();
            } else {
                activity.showDialogUpdateApp();
            }
        }
    }
}

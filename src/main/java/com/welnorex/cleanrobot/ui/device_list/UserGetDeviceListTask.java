/*
 * Sends a new device-list request straight through NativeCaller with AppConfig.mode; NetMessage
 * posts it as a retry after a failed reply.
 */
package com.welnorex.cleanrobot.ui.device_list;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.AppConfig;

final class UserGetDeviceListTask implements Runnable {

    final ActivityDeviceList activity;

    UserGetDeviceListTask(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void run() {
        NativeCaller.UserGetDeviceLists(AppConfig.mode);
    }
}

/*
 * Closes the device screen's reboot dialog if one is present.
 */
package com.welnorex.cleanrobot.ui.home.setting;

final class DismissRebootRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

DismissRebootRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    if (deviceManage.dialogReboot != null) {
        deviceManage.dialogReboot.dismiss();
        // Clearing the field makes a second run, or a later failure or success runnable, skip the
        // dialog.
        deviceManage.dialogReboot = null;
    }
}
}

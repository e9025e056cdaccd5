/*
 * Passes SharedState.currentDeviceId to NativeCaller.SelectedDeviceId. The id is read when the
 * runnable runs, not when it is built.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.SharedState;

final class SelectDeviceRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

SelectDeviceRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    // Selects the device with the id held in SharedState.currentDeviceId.
    NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
}
}

/*
 * Shows the update_failed toast, then closes the reboot dialog if it is open. It clears the field
 * so later dismiss runnables find null and skip it.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class UpdateFailedRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

UpdateFailedRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    ToastUtil.getInstance().showToast(deviceManage.getString(R.string.update_failed));
    if (deviceManage.dialogReboot != null) {
        deviceManage.dialogReboot.dismiss();
        deviceManage.dialogReboot = null;
    }
}
}

/*
 * Runs after a successful update. It closes and clears the reboot dialog, shows update_success,
 * and opens ActivityDeviceList with "isGetList" true.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.util.ToastUtil;

final class UpdateSuccessRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

UpdateSuccessRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    // The null check lets this run safely after DismissRebootRunnable or UpdateFailedRunnable has
    // already cleared the dialog.
    if (deviceManage.dialogReboot != null) {
        deviceManage.dialogReboot.dismiss();
        deviceManage.dialogReboot = null;
    }
    ToastUtil.getInstance().showToast(deviceManage.getString(R.string.update_success));
    Intent first = new Intent(deviceManage, ActivityDeviceList.class);
    first.putExtra("isGetList", true);
    // Only the list screen is started here, and the device screen is not finished in this method.
    deviceManage.startActivity(first);
}
}

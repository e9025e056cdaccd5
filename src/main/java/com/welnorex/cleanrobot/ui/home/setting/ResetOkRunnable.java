/*
 * Replaces the device screen after a successful reset. It starts a new ActivityDeviceManage with
 * "update" false, shows reset_ok, then finishes the current instance.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ResetOkRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

ResetOkRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    Intent toDeviceManageIntent = new Intent(deviceManage, ActivityDeviceManage.class);
    toDeviceManageIntent.putExtra("update", false);
    deviceManage.startActivity(toDeviceManageIntent);
    ToastUtil.getInstance().showToast(deviceManage.getString(R.string.reset_ok));
    deviceManage.finish();
}
}

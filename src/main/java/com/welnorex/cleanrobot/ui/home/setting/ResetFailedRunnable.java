/*
 * Shows the reset_failed toast using the device screen's strings. Nothing else about the screen
 * changes.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ResetFailedRunnable implements Runnable {
final ActivityDeviceManage deviceManage;

ResetFailedRunnable(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    ToastUtil.getInstance().showToast(deviceManage.getString(R.string.reset_failed));
}
}

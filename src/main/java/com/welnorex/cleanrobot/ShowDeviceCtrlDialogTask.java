/*
 * When run, shows the held activity's device-control dialog, skipping it if that activity is
 * already finishing.
 */
package com.welnorex.cleanrobot;

final class ShowDeviceCtrlDialogTask implements Runnable {
    final BaseActivity activity;

    ShowDeviceCtrlDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isFinishing()) {
            activity.showDeviceCtrlDialog();
        }
    }
}

/*
 * On click, closes the activity's device-control dialog, passes 0 to
 * NativeCaller.SelectedDeviceId, then opens the device list screen from that activity.
 */
package com.welnorex.cleanrobot;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

final class DeviceCtrlDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DeviceCtrlDialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.deviceCtrlDialog.dismiss();
        NativeCaller.SelectedDeviceId(0);
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        activity.startActivity(intent);
    }
}

/*
 * Click handler on the failure dialog. It dismisses the dialog, opens the device list screen and
 * finishes this activity.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

/**
 * Description: 到设备列表界面
 */
final class DeviceListClickListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    DeviceListClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.dialogFail.dismiss();
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        activity.startActivity(intent);
        // finish comes after startActivity, so this configuration screen is removed once the
        // device list has been launched.
        activity.finish();
    }
}

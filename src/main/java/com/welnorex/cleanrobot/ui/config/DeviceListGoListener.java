/*
 * Click handler for the failure dialog that dismisses it, opens ActivityDeviceList and finishes
 * ActivityConfigingAP3.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

/**
 * 失败对话框上按钮的点击事件
 * 关闭对话框，跳转到设备列表并退出页面
 */

final class DeviceListGoListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    DeviceListGoListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        this.activity.dialogFail.dismiss();
        Intent intent = new Intent(this.activity, ActivityDeviceList.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}

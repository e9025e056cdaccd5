/*
 * Closes the activity's myDialog and opens the system Wi-Fi settings on top of
 * ActivityConfigingAP3, without finishing it.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

/**
 * 关闭对话框并打开系统WIFI设置页面
 */

final class OpenWifiSettingsListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    OpenWifiSettingsListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // myDialog is used without a null check, so it must be set whenever this listener is
        // attached.
        this.activity.myDialog.dismiss();
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }
}

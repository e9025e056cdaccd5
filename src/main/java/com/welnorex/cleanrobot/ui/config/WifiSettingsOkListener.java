/*
 * Success-dialog button that dismisses dialogSetOK when present, opens the system Wi-Fi settings
 * and sets the activity's GoSetting flag, leaving ActivityConfigingAP3 running underneath.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

//关闭对话框并打开系统wifi设置页面
final class WifiSettingsOkListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    WifiSettingsOkListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.dialogSetOK != null) {
            this.activity.dialogSetOK.dismiss();
        }

        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        // GoSetting is set only after the settings page has been started.
        this.activity.GoSetting = true;
    }
}

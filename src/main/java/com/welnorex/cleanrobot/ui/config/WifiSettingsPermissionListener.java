/*
 * Go-to-settings button of the Wi-Fi permission dialog. It opens the system Wi-Fi settings and
 * sets GoSetting, then dismisses and releases dialog_user_permission. The activity is not
 * finished, so it resumes when the user returns.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

//wifi权限对话框的点击去设置按钮的点击事件
final class WifiSettingsPermissionListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    WifiSettingsPermissionListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        this.activity.GoSetting = true;
        // The dialog is closed after the settings page is launched, unlike WifiSettingsOkListener,
        // and the field is nulled so a later check finds no dialog.
        if(this.activity.dialog_user_permission != null) {
            this.activity.dialog_user_permission.dismiss();
            this.activity.dialog_user_permission = null;
        }
    }
}

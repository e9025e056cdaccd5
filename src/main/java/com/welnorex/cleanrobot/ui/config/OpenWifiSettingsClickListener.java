/*
 * Click handler that dismisses the success dialog if it exists and opens the system Wi-Fi settings
 * screen. It records in mIsGotoSettings that settings were opened.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Description: 打开wifi设置
 */
final class OpenWifiSettingsClickListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    OpenWifiSettingsClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // dialogSetOK can be null here, hence the check before dismissing.
        if (activity.dialogSetOK != null) {
            activity.dialogSetOK.dismiss();
        }
        //直接打开wifi设置
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(intent);
        activity.mIsGotoSettings = true;
    }
}

/*
 * Click handler on myDialog that dismisses it, sets mIsGotoSettings and opens the system Wi-Fi
 * settings. Unlike OpenWifiSettingsClickListener, it sets the flag before starting the settings
 * screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Description: 配网失败Dialog(wifi设置)点击事件
 */
final class WifiSettingsDialogClickListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    WifiSettingsDialogClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.myDialog.dismiss();
        activity.mIsGotoSettings = true;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}

/*
 * Click handler that opens the system location-source settings for a result, then dismisses and
 * clears the dialog held by ActifityConfigWifi.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

/**
 * 打开系统位置设置页面，并关闭对话框
 */

final class LocationSettingClickListener implements View.OnClickListener {
    /**
     * 持有外部类的引用
     */
    final ActifityConfigWifi activity;

    LocationSettingClickListener(ActifityConfigWifi wifiActivity) {
        this.activity = wifiActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // The result returns to ActifityConfigWifi's onActivityResult with request code 2.
        this.activity.startActivityForResult(intent, 2);
        if(activity.myDialog != null) {
            activity.myDialog.dismiss();
            // Nulling the field lets later null checks on myDialog treat the dialog as gone.
            activity.myDialog = null;
        }

    }
}

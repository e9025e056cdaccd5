/*
 * Click handler for the location-permission prompt on ActifityConfigWifi. It starts the permission
 * flow through the activity, then dismisses and releases the prompt dialog.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * 位置信息权限的去授权按钮 的点击事件
 */

final class PermissionsClickListener implements View.OnClickListener {
    /**
     * 持有外部类的引用
     */
    final ActifityConfigWifi activity;

    PermissionsClickListener(ActifityConfigWifi wifiActivity) {
        this.activity = wifiActivity;
    }

    /**
     * 打开授权页面并关闭对话框
     */
    @Override
    public final void onClick(View view) {
        this.activity.startPermissionsActivity();
        // The dialog is closed only after the permission flow starts, and the field is nulled so
        // later checks see no open dialog.
        if(this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }

    }
}

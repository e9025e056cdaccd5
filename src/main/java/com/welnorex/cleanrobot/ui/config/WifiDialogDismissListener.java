/*
 * Same close-and-finish path for ActifityConfigWifi: dismiss the dialog when set, clear the field,
 * then finish.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//关闭对话框和finish()本页面，返回上一个页面
final class WifiDialogDismissListener implements View.OnClickListener {
    final ActifityConfigWifi activity;

    WifiDialogDismissListener(ActifityConfigWifi wifiActivity) {
        this.activity = wifiActivity;
    }

    @Override
    public final void onClick(View view) {
        // The null check lets the click work even if the dialog was already released by another
        // listener.
        if(this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }

        this.activity.finish();
    }
}

/*
 * Dismisses and releases myDialog on ActifityConfigWifi when one exists, then finishes the
 * activity.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//关闭对话框并退出页面
final class WifiDialogCloseListener implements View.OnClickListener {
    final ActifityConfigWifi activity;

    WifiDialogCloseListener(ActifityConfigWifi wifiActivity) {
        this.activity = wifiActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            // Nulling after dismiss keeps a second click from dismissing a stale dialog.
            this.activity.myDialog = null;
        }

        this.activity.finish();
    }
}

/*
 * Close button of the hotspot list dialog: empties ssidList, closes the dialog and finishes
 * ActivityConfigingAP3.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//清空热点列表，关闭列表对话框并退出页面
final class WifiListCloseListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    WifiListCloseListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // Cleared first, so any later isEmpty check on ssidList sees no leftover entries.
        this.activity.ssidList.clear();
        this.activity.dialogWifiList.dismiss();
        this.activity.finish();
    }
}

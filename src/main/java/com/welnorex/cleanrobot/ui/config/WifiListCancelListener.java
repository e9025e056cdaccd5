/*
 * Cancel handler for the Wi-Fi list dialog. It clears activity.ssidList, dismisses dialogWifiList
 * and finishes the activity.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Description: Wifi列表取消点击事件
 */
final class WifiListCancelListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    WifiListCancelListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.ssidList.clear();
        activity.dialogWifiList.dismiss();
        activity.finish();
    }
}

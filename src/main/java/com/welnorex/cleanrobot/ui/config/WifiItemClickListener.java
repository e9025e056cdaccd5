/*
 * Handles a tap in the hotspot list: it hides the searching text, closes the list dialog and
 * stores the tapped SSID as targetApSsid. It then sends message 10, which ConfigWorkHandler treats
 * as a chosen hotspot by arming the timeout and switching Wi-Fi.
 */
package com.welnorex.cleanrobot.ui.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

//热点搜索列表的子项被点击后，就会得到热点名称
final class WifiItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityConfigingAP3 activity;

    WifiItemClickListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.activity.tv_searching.setVisibility(View.GONE);
        this.activity.dialogWifiList.dismiss();
        // position indexes ssidList directly, so the list adapter must show ssidList in the same
        // order.
        this.activity.targetApSsid = (String)this.activity.ssidList.get(position);
        // targetApSsid is set before this send, so the worker reads the chosen SSID when it
        // handles message 10.
        this.activity.threadHandler.sendEmptyMessage(10);
        Log.i(ActivityConfigingAP3.TAG, "config_  ... 222 send msg MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP---------------------------------------------------");
    }
}

package com.welnorex.cleanrobot.ui.config;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.irobotix.whirlpool.R;

/**
 * Description: Wifi选项点击监听
 */
final class WifiItemClickListener2 implements AdapterView.OnItemClickListener {

    final ActivityConfigingAP activity;

    WifiItemClickListener2(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    /**
     * The position indexes mSsidList directly, the list the adapter behind the dialog shows. The
     * chosen SSID is kept in targetApSsid and joined.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.tv_searching.setText(activity.getString(R.string.device_wifi_binding));
        activity.dialogWifiList.dismiss();
        activity.targetApSsid = activity.mSsidList.get(position);
        activity.connectDeviceAp(activity.targetApSsid);
        Log.i(ActivityConfigingAP.TAG, "config_  ... 222 send msg MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP---------------------------------------------------");
    }
}

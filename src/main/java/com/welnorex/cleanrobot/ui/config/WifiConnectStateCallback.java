/*
 * Handles a connection result code. -1 opens the Wi-Fi connect dialog, 1 switches tv_searching to
 * the binding text, and any other value does nothing.
 */
package com.welnorex.cleanrobot.ui.config;

import com.irobotix.whirlpool.R;

import io.reactivex.functions.Consumer;

/**
 * Description: 设备AP连接结果回调
 */
final class WifiConnectStateCallback implements Consumer<Integer> {
    final ActivityConfigingAP activity;

    WifiConnectStateCallback(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Integer obj) {
        int result = (int) obj;
        switch (result) {
            case -1:
                //显示wifi连接Dialog
                activity.showWifiConnectDialog();
                break;
            case 1:
                //连接成功
                activity.tv_searching.setText(activity.getString(R.string.device_wifi_binding));
            // Case 1 has no break and falls into default, which only breaks, so the outcome is
            // unchanged.
            default:
                break;
        }
    }
}

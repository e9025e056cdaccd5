/*
 * Main-thread handler for ActivityConfigingAP3 that turns message codes from the configuration
 * worker into UI outcomes. Timeout and hotspot-not-found both clear FLAG and quit the worker
 * thread, then show a failure dialog; only the timeout also exits AP mode natively. The Wi-Fi-off
 * and already-on-hotspot codes show a toast and close the activity, and the list code opens the
 * hotspot picker. Each code is tested in its own if statement rather than a switch.
 */
package com.welnorex.cleanrobot.ui.config;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * 当主线程得到消息时，会进行判定处理的类
 */

final class ConfigMessageHandler extends Handler {
    /**
     * 持有外部类的引用
     */
    final ActivityConfigingAP3 activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so
     * this must be built on the main thread.
     */
    ConfigMessageHandler(ActivityConfigingAP3 configActivity) {
        super();
        this.activity = configActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT) {
            // Clearing FLAG first ends the worker's scan and reconnect loops, which test FLAG on
            // each pass.
            this.activity.FLAG = false;
            if(this.activity.searchAndConnectWifiAPThread != null) {
                // The reference is dropped after quit, so a later timeout or failure message skips
                // this step instead of quitting twice.
                this.activity.searchAndConnectWifiAPThread.quit();
                this.activity.searchAndConnectWifiAPThread = null;
            }

            // Called only on the 90-second timeout path, not when the 20-second hotspot search
            // fails.
            NativeCaller.ApModeExit();
            this.activity.showDialogConfigFail();
        }

        if(msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI) {
            //停止子线程
            this.activity.FLAG = false;
            if(this.activity.searchAndConnectWifiAPThread != null) {
                this.activity.searchAndConnectWifiAPThread.quit();
                this.activity.searchAndConnectWifiAPThread = null;
            }

            //显示搜索失败对话框
            this.activity.showDialogSearchFail();
        }

        // 6 means Wi-Fi is off and 7 means the phone is already on the hotspot. 6 shows the
        // open-Wi-Fi toast and finishes; 7 is handled with 8.
        if(msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI) {
            //显示开启WiFi
            ToastUtil.getInstance().showToast(activity.getString(R.string.open_wifi));
            activity.finish();
        }

        // Both codes share one toast text and close the activity.
        if(msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI || msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP) {
            String text = activity.getString(R.string.disconnect_device_wifi);
            //显示断开设备
            ToastUtil.getInstance().showToast(text);
            activity.finish();
        }

        if(msg.what == this.activity.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST) {
            Log.i(ActivityConfigingAP3.TAG, "config_  ... get msg MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST");
            this.activity.showDialogWifiList();
        }

    }
}

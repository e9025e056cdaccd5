/*
 * Handler on a supplied Looper that runs the blocking steps of hotspot setup for
 * ActivityConfigingAP3 and reports back through the activity's main handler, mhandler. Code 11
 * checks Wi-Fi, arms a 20-second failure message, waits, then rescans until the target SSID
 * appears or FLAG is cleared. After that it sends either the list code or the not-found code. Code
 * 10 arms a 90-second timeout and then switches Wi-Fi and opens the socket. Code 5 keeps
 * reconnecting to the saved network. Because these cases sleep, later messages wait in this
 * Looper's queue until the current one finishes.
 */
package com.welnorex.cleanrobot.ui.config;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.welnorex.cleanrobot.util.WifiHelper;

/**
 * 连接设备热点的线程中，运行的handler
 */

final class ConfigWorkHandler extends Handler {
    final ActivityConfigingAP3 activity;

    /**
     * The looper must belong to a background thread, because the cases below sleep for seconds and
     * would freeze the UI on the main looper.
     */
    ConfigWorkHandler(ActivityConfigingAP3 configActivity, Looper looper) {
        super(looper);
        this.activity = configActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            //选中设备热点后，切换wifi并初始化socket
            case 10:
                Log.i(ActivityConfigingAP3.TAG, "config;; MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP thread = " + Thread.currentThread().getName());
                // The 90-second (90000 ms) timeout is armed before changeWifi and initSocket, so
                // it counts from the moment a hotspot is chosen.
                this.activity.mhandler.sendEmptyMessageDelayed(this.activity.MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, 90000L);
                this.activity.changeWifi();
                this.activity.initSocket();
                break;
            //扫描设备热点
            case 11:
                Log.i(ActivityConfigingAP3.TAG, "config;;  MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = " + Thread.currentThread().getName());
                // When Wi-Fi is off, this block is skipped and control falls to the NO_WIFI send
                // below.
                if(this.activity.wifiUtils.wifiManager.isWifiEnabled()) {

                    //开始扫描wifi
                    Log.i(ActivityConfigingAP3.TAG, "config;;  ... start scan 111 thread = " + Thread.currentThread().getName());
                    //检查是否已经连上了设备热点
                    if(this.activity.wifiUtils.getCurrentSsid().contains(this.activity.targetApSsid)) {
                        // contains() is a substring test, so any current SSID that includes
                        // targetApSsid counts as already connected and the scan is skipped.
                        Log.i(ActivityConfigingAP3.TAG, "config_  ...  已经链接了热点");
                        this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI);
                        return;
                    }
                    //20秒后未取消则提示搜索失败
                    this.activity.mhandler.sendEmptyMessageDelayed(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI, 20000L);

                    try {
                        // The 8-second wait counts against the 20-second failure window armed
                        // above, leaving about 12 seconds for scanning.
                        Thread.sleep(8000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(this.activity.wifiUtils != null) {
                        // Saves the phone's current network id; case 5 later reconnects to this
                        // id.
                        this.activity.current_network = this.activity.wifiUtils.getCurrentNetworkId();
                    } else {
                        this.activity.wifiUtils = new WifiHelper(this.activity);
                    }

                    Log.i(ActivityConfigingAP3.TAG, "config_  ... start scan 222   开始扫描热点  " + this.activity.current_network + "   FLAG  " + this.activity.FLAG);
                    this.activity.wifiUtils.scanNetworks();

                    // The loop ends when the SSID shows up or FLAG is cleared. FLAG is cleared
                    // when the 20-second message fires on the main handler. Example: the first
                    // scan at about 8 s, then one every 2 s, gives roughly six more scans before
                    // that point.
                    while(!this.activity.hasSSID() && this.activity.FLAG) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        this.activity.wifiUtils.scanNetworks();
                        Log.i(ActivityConfigingAP3.TAG, "config_  ... is hasSSID  = " + this.activity.targetApSsid + "   FLAG  " + this.activity.FLAG);
                    }

                    // If FLAG was cleared, the main handler has already shown the failure, so
                    // nothing more is sent.
                    if(this.activity.FLAG) {
                        // The search succeeded in time, so the pending 20-second failure message
                        // is cancelled.
                        if(this.activity.mhandler.hasMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI)) {
                            this.activity.mhandler.removeMessages(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                        }

                        Log.i(ActivityConfigingAP3.TAG, "config_  ... start scan 444");
                        if(this.activity.mhandler != null) {
                            // A non-empty ssidList opens the picker; an empty one reports the same
                            // not-found result as the timeout.
                            if(!this.activity.ssidList.isEmpty()) {
                                this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST);
                            } else {
                                this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
                            }
                        }
                    }

                    // Returning here means the NO_WIFI message below is sent only when Wi-Fi is
                    // disabled.
                    return;
                }

                if(this.activity.mhandler != null) {
                    this.activity.mhandler.sendEmptyMessage(this.activity.MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI);
                }
                break;
            case 5:
                //重连之前的wifi，直到成功或 FLAG 为 false
                Log.i(ActivityConfigingAP3.TAG, "111 WIFIWORKID = " + this.activity.wifiUtils.getCurrentNetworkId() + " FLAG = " + this.activity.FLAG);
                // connectNetwork is evaluated before FLAG, so one attempt runs even when FLAG is
                // already false. After that it retries every 2 seconds until a call succeeds or
                // FLAG is cleared.
                while(!this.activity.wifiUtils.connectNetwork(this.activity.current_network) && this.activity.FLAG) {
                    Log.i(ActivityConfigingAP3.TAG, "reconnect last wifi current_network = " + this.activity.current_network);

                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Log.i(ActivityConfigingAP3.TAG, "222 WIFIWORKID = " + this.activity.wifiUtils.getCurrentNetworkId());
        }

    }
}

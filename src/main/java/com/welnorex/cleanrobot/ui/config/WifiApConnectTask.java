/*
 * RxJava source that joins the open access point named ssid and reports the outcome. It builds a
 * WifiConfiguration with no key management and passes it to addAndEnableNetwork. It then compares
 * the current Wi-Fi name with ssid up to ten times, sleeping one second after each mismatch. On a
 * match it calls activity.connectDevice and emits 1; otherwise it emits 0.
 */
package com.welnorex.cleanrobot.ui.config;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.text.TextUtils;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.util.NetworkUtil;

/**
 * Description: 连接设备Ap
 */
final class WifiApConnectTask implements ObservableOnSubscribe<Integer> {

    final ActivityConfigingAP activity;
    final String ssid;

    WifiApConnectTask(ActivityConfigingAP activity, String ssid) {
        this.activity = activity;
        this.ssid = ssid;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> observableEmitter) {
        boolean result;
        //连接Wifi
        NetworkUtil mNetworkUtil = activity.mNetworkUtil;
        String ssid_final = ssid;
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // All the allowed-sets are cleared, so only the key-management flag set below applies.
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        //配置网络SSID
        wifiConfig.SSID = "\"" + ssid_final + "\"";
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        // On Android 7.1 and earlier, an empty quoted WEP key is also placed at index 0 and
        // selected for transmit.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            //配置WEP KEY
            wifiConfig.wepKeys[0] = "\"" + "" + "\"";
            wifiConfig.wepTxKeyIndex = 0;
        }
        //添加网络并连接
        result = activity.mNetworkUtil.addAndEnableNetwork(wifiConfig);
        RobotLog.info(ActivityConfigingAP.TAG, "addNetwork result : " + result);
        // The add result is only logged. result is reset so that only a confirmed SSID match below
        // counts as success.
        result = false;
        //最多判断10次
        int tryCount = 10;
        // In the worst case there are ten mismatches with a one-second sleep after each, so about
        // ten seconds pass before 0 is emitted.
        for (int i = 0; i < tryCount; i++) {
            RobotLog.info(ActivityConfigingAP.TAG, "Try connect device Ap : " + i);
            //获取当前连接的wifi名
            final String currentSsid = activity.mNetworkUtil.getWifiSsid();
            // The comparison uses the ssid field as given, without quotes. TextUtils.equals
            // returns false when only one side is null.
            if (TextUtils.equals(currentSsid, this.ssid)) {
                RobotLog.info(ActivityConfigingAP.TAG, "Connected device Ap : " + this.ssid);
                //判断连接成功，连接设备
                activity.connectDevice();
                result = true;
                break;
            } else {
                //休眠一秒(1000毫秒)
                activity.sleepCurrentThread(1000);
            }
        }

        if (!result) {
            RobotLog.info(ActivityConfigingAP.TAG, "Can not connect " + this.ssid);
            //发射连接失败
            observableEmitter.onNext(0);
        } else {
            //发射连接成功
            observableEmitter.onNext(1);
        }
    }
}

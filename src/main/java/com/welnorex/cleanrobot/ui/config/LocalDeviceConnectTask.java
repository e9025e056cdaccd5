/*
 * RxJava source that reads ssid, password and sLocalIp from the launching intent and checks the
 * phone's current Wi-Fi name. If that name is empty or does not start with AppConfig.ssidPrefix,
 * it emits -1 and stops. Otherwise it emits 1, stamps mTime0 and calls initSocket with the three
 * extras.
 */
package com.welnorex.cleanrobot.ui.config;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Intent;
import android.text.TextUtils;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.util.AppConfig;

/**
 * Description: 检查当前连接Wifi名是否以设备Ap前缀开头，连接设备
 */
final class LocalDeviceConnectTask implements ObservableOnSubscribe<Integer> {

    final ActivityConfigingAP activity;

    LocalDeviceConnectTask(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> observableEmitter) {
        Intent intent = activity.getIntent();
        // If there is no intent, nothing is emitted at all, so subscribers receive neither -1 nor
        // 1.
        if (intent != null) {
            //获取ssid
            String ssid = intent.getStringExtra("ssid");
            // An extra missing from the intent comes back as null from getStringExtra and is
            // passed to initSocket unchanged.
            String password = intent.getStringExtra("password");
            String localIp = intent.getStringExtra("sLocalIp");
            //获取当前连接的wifi名
            String wifiSsid = activity.mNetworkUtil.getWifiSsid();
            //判断Wifi名是否以特定前缀开头
            if (TextUtils.isEmpty(wifiSsid) || !wifiSsid.startsWith(AppConfig.ssidPrefix)) {
                RobotLog.info(ActivityConfigingAP.TAG, "qr_code is error");
                //发射 获取当前连接的wifi名不以特定前缀开头
                observableEmitter.onNext(-1);
                return;
            }
            //发射 获取当前连接的wifi名以特定前缀开头
            observableEmitter.onNext(1);
            //记录连接设备时间
            activity.mTime0 = System.currentTimeMillis();
            //初始Socket
            activity.initSocket(ssid, password, localIp);
        }
    }
}

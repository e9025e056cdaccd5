/*
 * RxJava source that runs once per subscription. On Android 8.1 and later it turns Wi-Fi off and
 * on, calling sleepCurrentThread(5000) after each step, and then enables Wi-Fi again. It then
 * polls activity.getDeviceAp() and emits a single value.
 */
package com.welnorex.cleanrobot.ui.config;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.os.Build;

import com.d.util.RobotLog;

/**
 * Description: 判断是否获取到保存的设备Ap
 */
final class DeviceApScanTask implements ObservableOnSubscribe<Integer> {

    final ActivityConfigingAP activity;

    DeviceApScanTask(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(ObservableEmitter<Integer> observableEmitter) {
        //关闭再打开WiFi
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.mNetworkUtil.setWifiEnabled(false);
            //休眠5秒
            activity.sleepCurrentThread(5 * 1000);
            activity.mNetworkUtil.setWifiEnabled(true);
            //休眠5秒
            activity.sleepCurrentThread(5 * 1000);
            activity.mNetworkUtil.setWifiEnabled(true);
        }
        //最多判断10次
        int tryCount = 10;
        // The checks run back to back with no delay, and the loop stops at the first positive
        // value. The loop keeps no result, so size below calls getDeviceAp() again.
        for (int i = 0; i < tryCount; i++) {
            if (activity.getDeviceAp() > 0) {
                break;
            }
        }
        //获取保存的设备Ap数量
        int size = activity.getDeviceAp();
        //发射获取到的保存的设备Ap数量
        observableEmitter.onNext(size);
        // Only onNext is called, and this source never completes the emitter.
        RobotLog.info(ActivityConfigingAP.TAG, "getDeviceAp size : " + size);
    }
}

/*
 * Polling task for ActivityConfigingAP that runs its own loop, with a 2-second sleep, inside a
 * single run() call. On each pass it either makes sure a user id is known and asks the native
 * layer for the device id by serial number, or, once the activity sets addDeviceStatus, repeatedly
 * reports the selected device id. The flags timerbool and addDeviceStatus live on the activity and
 * are read here on the timer thread. The loop stops only when timerbool becomes false.
 */
package com.welnorex.cleanrobot.ui.config;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.TimerTask;

/**
 * 每两秒循环添加设备，直到 timerbool 为 false
 */

final class AddDeviceTask extends TimerTask {
    /**
     * 持有外部类的的应用
     */
    final ActivityConfigingAP activity;
    /**
     * Serial number sent unchanged to UserGetDeviceIDBySN on each pass until addDeviceStatus turns
     * true.
     */
    final String deviceSn;

    /**
     * deviceSn is sent as-is on every pass.
     */
    AddDeviceTask(ActivityConfigingAP configActivity, String deviceSn) {
        super();
        this.activity = configActivity;
        this.deviceSn = deviceSn;
    }

    @Override
    public final void run() {
        // timerbool is tested once per pass, so clearing it elsewhere stops the loop at most one
        // 2-second sleep later.
        while(this.activity.timerbool) {
            Log.d(ActivityConfigingAP.TAG, "config；；；111 startAddDevice while 循环添加 ");
            if(!this.activity.addDeviceStatus) {
                Log.d(ActivityConfigingAP.TAG, "config；；111 startAddDevice QR_code = " + this.deviceSn + " AppCache.uid = " + SharedState.userId);
                if(SharedState.userId < 0) {
                    // A pass that restores the uid from preferences sends no request; the first
                    // lookup goes out on the next pass, 2 seconds later.
                    int cachedUid = PrefsUtil.getInt2(this.activity, "user_info", "uid", -1);
                    Log.d(ActivityConfigingAP.TAG, "config；；cache uid = " + cachedUid);
                    if(cachedUid >= 0) {
                        SharedState.userId = cachedUid;
                    } else {
                        // With no cached uid either, timerbool is cleared before accountExpired
                        // runs, so this pass is the last one after its sleep.
                        this.activity.timerbool = false;
                        this.activity.accountExpired();
                    }
                } else {
                    Log.d(ActivityConfigingAP.TAG, "config；；run: ActivityConfigingAP3  开始添加设备");
                    NativeCaller.UserGetDeviceIDBySN(this.deviceSn);
                }
            } else {
                // After the device is added, the loop keeps sending the current device id every 2
                // seconds until timerbool is cleared.
                NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
            }

            try {
                Thread.currentThread();
                // An interrupt only prints the stack trace, and the loop continues, so
                // interrupting the thread does not end the task.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}

/*
 * The same 2-second add-device loop, driven by the timerbool and addDeviceStatus flags of
 * ActivityConfigingAP3. Each pass first makes sure SharedState.userId is non-negative, falling
 * back to the "uid" entry in "user_info" preferences. With a known uid it requests the device id
 * for deviceSn; after addDeviceStatus turns true it sends SharedState.currentDeviceId instead. If
 * no uid can be found, the loop ends and the activity is told the account expired.
 */
package com.welnorex.cleanrobot.ui.config;

import android.util.Log;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.TimerTask;

//每两秒循环添加设备，直到 timerbool 为 false
final class AddDeviceTask3 extends TimerTask {
    /**
     * Shared with the activity: its timerbool and addDeviceStatus fields are read on every pass,
     * and timerbool is also written here.
     */
    final ActivityConfigingAP3 activity;
    final String deviceSn;

    AddDeviceTask3(ActivityConfigingAP3 configActivity, String deviceSn) {
        super();
        this.activity = configActivity;
        this.deviceSn = deviceSn;
    }

    @Override
    public final void run() {
        // Polled once per pass, so the task exits within about 2 seconds of timerbool being
        // cleared.
        while(this.activity.timerbool) {
            Log.d(ActivityConfigingAP3.TAG, "config；；；111 startAddDevice while 循环添加 ");
            if(!this.activity.addDeviceStatus) {
                Log.d(ActivityConfigingAP3.TAG, "config；；111 startAddDevice QR_code = " + this.deviceSn + " AppCache.uid = " + SharedState.userId);
                if(SharedState.userId < 0) {
                    // Default -1 means missing; any value of 0 or more is accepted as the cached
                    // uid, and the request waits for the next pass.
                    int cachedUid = PrefsUtil.getInt2(this.activity, "user_info", "uid", -1);
                    Log.d(ActivityConfigingAP3.TAG, "config；；cache uid = " + cachedUid);
                    if(cachedUid >= 0) {
                        SharedState.userId = cachedUid;
                    } else {
                        // Cleared before accountExpired so that the loop will not start another
                        // pass.
                        this.activity.timerbool = false;
                        this.activity.accountExpired();
                    }
                } else {
                    Log.d(ActivityConfigingAP3.TAG, "config；；run: ActivityConfigingAP3  开始添加设备");
                    NativeCaller.UserGetDeviceIDBySN(this.deviceSn);
                }
            } else {
                NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
            }

            try {
                Thread.currentThread();
                // If the sleep is interrupted, the stack trace is printed and polling continues.
                Thread.sleep(2000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}

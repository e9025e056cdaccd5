/*
 * Ticks a device clock once a second. While deviceTime is non-zero, the thread sends message 1
 * with the formatted time to the activity's handler, sleeps, then adds one second. An interrupt
 * ends the loop.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.os.Message;

import java.text.SimpleDateFormat;

final class DeviceTimeThread extends Thread {
final ActivityDeviceManage deviceManage;

DeviceTimeThread(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    while (!isInterrupted()) {
        try {
            if (deviceManage.deviceTime != 0) {
                // deviceTime counts seconds, so it is multiplied by 1000L to give the long
                // milliseconds the formatter expects. The result is formatted in the phone's
                // default time zone.
                Message message1 = deviceManage.mHandler.obtainMessage(1
                        , new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(deviceManage.deviceTime * 1000L));
                deviceManage.mHandler.sendMessage(message1);
                Thread.sleep(1000);
                deviceManage.deviceTime += 1;
            } else {
                // Waits for the device time (3030) without spinning.
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            // interrupt() lands here while sleeping: stop.
            return;
        }
    }
}
}

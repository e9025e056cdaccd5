/*
 * Sends an empty message with what 2 to the device screen's handler about once a second, until the
 * thread is interrupted.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.os.Message;

final class PhoneClockTickThread extends Thread {
final ActivityDeviceManage deviceManage;

PhoneClockTickThread(ActivityDeviceManage deviceManage) {
    this.deviceManage = deviceManage;
}

@Override
public void run() {
    while (!isInterrupted()) {
        try {
            Message message2 = new Message();
            // The sleep comes before the send, so the first tick arrives one second after start.
            Thread.sleep(1000);
            message2.what = 2;
            deviceManage.mHandler.sendMessage(message2);
        } catch (InterruptedException e) {
            // interrupt() lands here while sleeping: stop.
            return;
        }
    }
}
}

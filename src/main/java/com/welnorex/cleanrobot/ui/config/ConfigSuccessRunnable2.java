/*
 * Runnable that handles a successful AP-mode configuration by opening the success dialog.
 */
package com.welnorex.cleanrobot.ui.config;

/**
 * Description: AP模式，连接设备并配网成功
 */
final class ConfigSuccessRunnable2 implements Runnable {

    final ActivityConfigingAP activity;

    ConfigSuccessRunnable2(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Queued what-0 messages on mHandler are dropped first, so a pending one cannot be handled
        // after success has been shown.
        activity.mHandler.removeMessages(0);
        //弹出配网成功Dialog
        activity.showConfigSuccessDialog();
    }
}

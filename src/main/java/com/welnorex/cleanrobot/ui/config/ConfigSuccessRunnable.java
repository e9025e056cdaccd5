/*
 * Runnable that calls showConfigSuccessDialog on ActivityConfigingAP3 when it runs, on whichever
 * thread runs it, so it is meant to be posted to the main thread.
 */
package com.welnorex.cleanrobot.ui.config;

//显示配置成功的对话框
final class ConfigSuccessRunnable implements Runnable {
    final ActivityConfigingAP3 activity;

    ConfigSuccessRunnable(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void run() {
        this.activity.showConfigSuccessDialog();
    }
}

/*
 * Retry button on the failure dialog that opens the go-to-connect dialog, drops any queued message
 * 4 on the main handler and closes the failure dialog.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//失败对话框上的 重新连接 按钮的点击事件
final class RetryConnectListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    RetryConnectListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        //连接wifi对话框
        this.activity.showGoToConnectDialog();
        // Removes a pending what=4 message so it cannot fire after the retry starts;
        // removeMessages does nothing when none is queued.
        if(this.activity.mhandler.hasMessages(4)) {
            this.activity.mhandler.removeMessages(4);
        }

        this.activity.dialogFail.dismiss();
    }
}

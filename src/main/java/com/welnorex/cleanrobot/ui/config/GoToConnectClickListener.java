/*
 * Click handler on the failure dialog. It opens the go-to-connect dialog first and only then
 * dismisses dialogFail.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Description: 打开网络设置Dialog (去连接)点击事件
 */
final class GoToConnectClickListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    GoToConnectClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //弹出打开网络设置Dialog
        activity.showGoToConnectDialog();
        activity.dialogFail.dismiss();
    }
}

/*
 * Click handler for the failure dialog. It dismisses activity.dialogFail first and then finishes
 * the activity, so the dialog is closed before the screen goes away.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

/**
 * Description: 关闭配网失败Dialog点击事件
 */
final class CloseFailDialogListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    CloseFailDialogListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.dialogFail.dismiss();
        activity.finish();
    }
}

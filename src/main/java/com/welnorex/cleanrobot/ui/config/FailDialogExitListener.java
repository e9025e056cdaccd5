/*
 * Exit button on the failure dialog: dismisses dialogFail, then finishes ActivityConfigingAP3.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//失败对话框中的退出按钮点击事件
final class FailDialogExitListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    FailDialogExitListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // No null check here, so dialogFail must exist whenever this button can be clicked.
        this.activity.dialogFail.dismiss();
        this.activity.finish();
    }
}

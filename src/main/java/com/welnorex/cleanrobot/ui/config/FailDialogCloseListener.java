/*
 * Failure-dialog button that dismisses dialogFail and then finishes the activity, returning to the
 * previous screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.view.View;

//失败对话框上按钮的点击事件：关闭对话框并退出页面
final class FailDialogCloseListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    FailDialogCloseListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        // dialogFail is dismissed without a null check, so it must already be shown when this
        // listener is used.
        this.activity.dialogFail.dismiss();
        this.activity.finish();
    }
}

/*
 * Click listener that dismisses dialogNichen without reading dialog_cp_et_msg, so no request is
 * sent and activity.nichen keeps its value.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Dismisses the nickname input dialog.
 */
final class NicknameDialogCancelListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    NicknameDialogCancelListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.dialogNichen.dismiss();
    }
}

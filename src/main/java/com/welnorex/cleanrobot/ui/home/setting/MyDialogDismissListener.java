/*
 * Click listener whose only action is dismissing activity.myDialog; it sends no request and
 * changes no field.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Dismisses the activity's dialog.
 */
final class MyDialogDismissListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    MyDialogDismissListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
    }
}

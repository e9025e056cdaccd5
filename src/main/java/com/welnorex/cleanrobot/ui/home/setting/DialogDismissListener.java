/*
 * Click listener that only dismisses activity.myDialog and leaves every field and thread on the
 * activity untouched.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Simply dismisses the activity's dialog.
 */
final class DialogDismissListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    DialogDismissListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
    }
}

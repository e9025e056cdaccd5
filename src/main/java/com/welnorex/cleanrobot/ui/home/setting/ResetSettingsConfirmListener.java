/*
 * Click listener that dismisses myDialog and then sends request 3014 with null params, so the
 * dialog is already closed when the request goes out.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

/**
 * Dismisses the activity's dialog and sends request 3014.
 */
final class ResetSettingsConfirmListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    ResetSettingsConfirmListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
        RequestDispatcher.getInstance().sendRequest(activity,3014,null);
    }
}

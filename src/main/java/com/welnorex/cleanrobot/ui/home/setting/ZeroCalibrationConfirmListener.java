/*
 * Click listener that dismisses myDialog and then sends request 3034 with null parameters. It
 * changes no field on the activity.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

/**
 * Dismisses the activity's dialog and sends request 3034.
 */
final class ZeroCalibrationConfirmListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    ZeroCalibrationConfirmListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
        RequestDispatcher.getInstance().sendRequest(activity,3034,null);
    }
}

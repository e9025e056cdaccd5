package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Dismisses the activity's dialog and stops the phone time thread.
 */
final class CancelMobThreadListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    CancelMobThreadListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.myDialog.dismiss();
        // Nulling phoneClockThread also stops DeviceManageHandler from updating the phone time in the
        // dialog.
        if (!activity.phoneClockThread.isInterrupted()) {
            activity.phoneClockThread.interrupt();
            activity.phoneClockThread =null;
        }
    }
}

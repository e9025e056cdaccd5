/*
 * Click listener that closes restartDialog if present and clears the reference, then opens
 * ActivityDeviceList and finishes this activity.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;

/**
 * Dismisses the restart dialog and navigates to the device list.
 */
final class NavigateToDeviceListListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    NavigateToDeviceListListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.restartDialog != null){
            activity.restartDialog.dismiss();
            activity.restartDialog = null;
        }
        Intent intent = new Intent(activity, ActivityDeviceList.class);
        activity.startActivity(intent);
        // finish() after startActivity removes this screen, so Back does not return to it.
        activity.finish();
    }
}

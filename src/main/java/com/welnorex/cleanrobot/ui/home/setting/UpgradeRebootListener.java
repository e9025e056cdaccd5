/*
 * Click listener that swaps the upgrade dialog for the reboot dialog, sets isUpdating to true and
 * sends request 3023 with no parameters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

/**
 * Closes the upgrade dialog, shows the reboot dialog and starts the upgrade.
 */
final class UpgradeRebootListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    UpgradeRebootListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        if(activity.upgradeDialog != null){
            activity.upgradeDialog.dismiss();
            activity.upgradeDialog = null;
        }
        activity.showDialogReboot();
        // isUpdating is set before the request is sent, so it already reads true by the time
        // sendRequest is called.
        activity.isUpdating = true;
        RequestDispatcher.getInstance().sendRequest(activity,3023,null);
    }
}

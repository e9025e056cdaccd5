/*
 * Click listener that dismisses upgradeDialog if present and nulls the field, so a second click
 * finds null and does nothing.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

/**
 * Dismisses the upgrade confirmation dialog.
 */
final class UpgradeDialogDismissListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    UpgradeDialogDismissListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.upgradeDialog != null){
            activity.upgradeDialog.dismiss();
            activity.upgradeDialog = null;
        }
    }
}

/*
 * Upgrade button of myDialog. It closes the dialog and opens ActivityDeviceManage with the
 * "update" flag and the forceUpgrade value given at construction.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

final class DeviceUpgradeClickListener implements View.OnClickListener {
    private final int forceUpgrade;
    private final ActivityHomeNew activity;

    DeviceUpgradeClickListener(ActivityHomeNew activity, int forceUpgrade) {
        this.activity = activity;
        this.forceUpgrade = forceUpgrade;
    }

    @Override
    public final void onClick(View v) {
        // The null check covers a repeated click after the field was cleared; nulling the field
        // tells other code that no dialog is open.
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        Intent intent = new Intent(this.activity, ActivityDeviceManage.class);
        intent.putExtra("update", true);
        // Passed on as an int extra, unchanged.
        intent.putExtra("forceUpgrade", this.forceUpgrade);
        this.activity.startActivity(intent);
    }
}

/*
 * Click handler that closes the shared dialog and the clean-mode dialog, then opens
 * ActivityDeviceManage. The upgrade value given at construction travels with the intent, next to
 * an update flag that is always true.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;

final class DeviceManageClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;
    final int forceUpgrade;

    DeviceManageClickListener(ActivityHomeNew2 activity2, int i) {
        this.activity = activity2;
        this.forceUpgrade = i;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.hideCleanModeDialog();
        Intent intent = new Intent(this.activity, ActivityDeviceManage.class);
        // The keys "update" and "forceUpgrade" must match the keys the receiving screen reads.
        intent.putExtra("update", true);
        intent.putExtra("forceUpgrade", this.forceUpgrade);
        this.activity.startActivity(intent);
    }
}

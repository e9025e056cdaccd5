/*
 * Click handler that closes the shared dialog and clears its field, then asks the activity to save
 * the area map, so the save starts with no dialog open.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class SaveAreaMapClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    SaveAreaMapClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.saveAreaMap();
    }
}

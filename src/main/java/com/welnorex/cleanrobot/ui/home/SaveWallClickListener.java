/*
 * Dialog button that dismisses myDialog and then calls SaveWall on the activity.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class SaveWallClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    SaveWallClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The dialog is closed before the save starts.
        this.activity.myDialog.dismiss();
        this.activity.SaveWall();
    }
}

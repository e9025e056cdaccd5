/*
 * Click handler that closes the shared dialog and the clean-mode dialog, in that order, before
 * turning quiet mode on. It only ever passes true.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class QuietModeClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    QuietModeClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.hideCleanModeDialog();
        this.activity.setQuietEnable(true);
    }
}

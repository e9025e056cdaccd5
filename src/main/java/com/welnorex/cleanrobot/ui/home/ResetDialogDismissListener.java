/*
 * Dismiss-only button for resetdialog; unlike the myDialog handlers, it leaves the field pointing
 * at the dialog.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class ResetDialogDismissListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    ResetDialogDismissListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.resetdialog.dismiss();
    }
}

/*
 * Click handler that dismisses the activity's shared dialog when one exists. Nulling the field
 * afterwards lets the next dialog be created from scratch.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    DismissDialogClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
    }
}

/*
 * Click handler that closes the shared dialog when present and clears the reference, so the
 * activity does not keep a dismissed dialog.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class DialogCloseClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    DialogCloseClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
    }
}

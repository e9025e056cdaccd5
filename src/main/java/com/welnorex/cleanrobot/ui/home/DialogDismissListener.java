/*
 * Click handler that closes myDialog; the dialog must already exist, since dismiss is called with
 * no null check.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    final ActivityHomeNew activity;

    DialogDismissListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.myDialog.dismiss();
    }
}

package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    DialogDismissClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // myDialog is set to null after dismissing, so a second tap does nothing.
        if (activity.myDialog != null) {
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
    }
}

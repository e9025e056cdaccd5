/*
 * Exactly one of the two activity fields is non-null, chosen by the constructor used. onClick
 * checks each field in turn, so one class serves both activities.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Cancel button of the shared myDialog on either home screen: dismisses it and nulls the field.
 */
final class DialogDismissClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;
    final ActivityHomeNew2 activity2;

    /**
     * For ActivityHomeNew; activity2 stays null.
     */
    DialogDismissClickListener(ActivityHomeNew activity) {
        this.activity = activity;
        this.activity2 = null;
    }

    DialogDismissClickListener(ActivityHomeNew2 activity2) {
        this.activity = null;
        this.activity2 = activity2;
    }

    @Override
    public final void onClick(View v) {
        // A click after the dialog was already cleared finds null and does nothing.
        if (activity != null && activity.myDialog != null) {
            activity.myDialog.dismiss();
            activity.myDialog = null;
        }
        if (activity2 != null && activity2.myDialog != null) {
            activity2.myDialog.dismiss();
            activity2.myDialog = null;
        }
    }
}

/*
 * Click handler that closes the activity's shared dialog, if one is open, and then passes the flag
 * fixed at construction to clickBackCharge.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class BackChargeClickListener implements View.OnClickListener {
    final boolean backCharge;
    final ActivityHomeNew2 activity;

    BackChargeClickListener(ActivityHomeNew2 activity2, boolean z) {
        this.activity = activity2;
        this.backCharge = z;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            // Clearing the field after dismissing lets the other handlers see that no dialog is
            // open.
            this.activity.myDialog = null;
        }
        this.activity.clickBackCharge(this.backCharge);
    }
}

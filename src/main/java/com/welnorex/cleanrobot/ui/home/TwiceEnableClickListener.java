/*
 * Click handler that closes the shared dialog and the clean-mode dialog, then applies the
 * twice-clean choice fixed at construction.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class TwiceEnableClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;
    final boolean twiceEnable;

    TwiceEnableClickListener(ActivityHomeNew2 activity2, boolean z) {
        this.activity = activity2;
        this.twiceEnable = z;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.hideCleanModeDialog();
        if (this.twiceEnable) {
            this.activity.setTwiceEnable(true);
            return;
        }
        // Choosing false turns twice mode off and also stops cleaning, while true only turns it
        // on.
        this.activity.setTwiceEnable(false);
        this.activity.stopClean(this.activity);
    }
}

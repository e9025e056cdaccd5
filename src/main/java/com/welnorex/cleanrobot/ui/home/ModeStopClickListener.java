/*
 * Click handler that closes the shared dialog and then asks the activity to stop cleaning.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class ModeStopClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    ModeStopClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        // Mode 3 is switched to 8 before the stop, so stopClean sees mode 8. Any other mode passes
        // through unchanged.
        if (this.activity.mCurrentMode == 3) {
            this.activity.mCurrentMode = 8;
        }
        this.activity.stopClean(this.activity);
    }
}

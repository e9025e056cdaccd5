/*
 * Click handler that dismisses and clears the activity's shared dialog, then asks the activity to
 * stop cleaning, passing the activity as context.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

final class StopCleanClickListener implements View.OnClickListener {
    final ActivityHomeNew2 activity;

    StopCleanClickListener(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void onClick(View view) {
        if (this.activity.myDialog != null) {
            this.activity.myDialog.dismiss();
            this.activity.myDialog = null;
        }
        this.activity.stopClean(this.activity);
    }
}

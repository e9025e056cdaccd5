/*
 * Handles the OK tap of the reset-success dialog by dismissing dialogSetOK and opening
 * ActivityWelcome.
 */
package com.welnorex.cleanrobot.ui.login;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.ui.welcome.ActivityWelcome;

final class ResetDialogClickListener implements View.OnClickListener {
    final ActivityReset resetActivity;

    ResetDialogClickListener(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void onClick(View v) {
        // The null check lets the tap still open the welcome screen even if dialogSetOK was never
        // created.
        if (this.resetActivity.dialogSetOK != null) {
            this.resetActivity.dialogSetOK.dismiss();
        }
        // This only starts ActivityWelcome; ActivityReset is not finished here.
        this.resetActivity.startActivity(new Intent(this.resetActivity, ActivityWelcome.class));
    }
}

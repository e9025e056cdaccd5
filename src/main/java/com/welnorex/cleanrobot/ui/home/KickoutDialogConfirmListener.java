package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Closes userKickoutDialog and returns to the idle general-cleaning view with mCurrentModel 1.
 * workStatus is reset to -1.
 */
final class KickoutDialogConfirmListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    KickoutDialogConfirmListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.userKickoutDialog != null) {
            this.activity.userKickoutDialog.dismiss();
            this.activity.userKickoutDialog = null;
        }
        ActivityHomeNew.mCurrentModel = 1;
        this.activity.setGeneralCleanIdleView();
        this.activity.workStatus = -1;
    }
}

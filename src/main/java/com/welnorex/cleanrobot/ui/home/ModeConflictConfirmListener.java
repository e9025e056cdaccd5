package com.welnorex.cleanrobot.ui.home;

import android.view.View;

/**
 * Closes modeConflictDialog and returns to the idle general-cleaning view with mCurrentModel 1.
 * workStatus is reset to -1.
 */
final class ModeConflictConfirmListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    ModeConflictConfirmListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.modeConflictDialog != null) {
            this.activity.modeConflictDialog.dismiss();
            this.activity.modeConflictDialog = null;
        }
        ActivityHomeNew.mCurrentModel = 1;
        this.activity.setGeneralCleanIdleView();
        this.activity.workStatus = -1;
    }
}

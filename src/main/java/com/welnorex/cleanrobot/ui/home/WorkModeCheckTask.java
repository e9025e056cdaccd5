/*
 * Runnable that checks a reported device work mode against the editing model on screen. In wall
 * editing, model 4, a conflicting mode raises the conflict dialog; in model 5 or 3, some modes
 * drop back to the idle view.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

final class WorkModeCheckTask implements Runnable {
    private final int workMode;
    private final ActivityHomeNew activity;

    WorkModeCheckTask(ActivityHomeNew activity, int workMode) {
        this.activity = activity;
        this.workMode = workMode;
    }

    @Override
    public final void run() {
        if (ActivityHomeNew.mCurrentModel == 4) {
            // In model 4, modes 0, 1, 2, 5, 6, 7 and 9 show mode-conflict dialog 4 and mark the wall
            // result false. Other modes do nothing.
            if (this.workMode == 0 || this.workMode == 1 || this.workMode == 2 || this.workMode == 5 || this.workMode == 6 || this.workMode == 7 || this.workMode == 9) {
                Log.e(ActivityHomeNew.TAG, "run: setWallOtherCleanMode  workMode =  " + workMode);
                this.activity.showModeConflictDialog(4);
                // Only the map view call is guarded; the dialog shows even when there is no map
                // view.
                if (this.activity.mGlobalView != null) {
                    this.activity.mGlobalView.setVWallResult(false);
                }
            }
        } else if (ActivityHomeNew.mCurrentModel == 5 || ActivityHomeNew.mCurrentModel == 3) {
            // Modes 1, 5 and 6 leave model 5 or 3 for the idle general view; mode 2, for example,
            // changes nothing here.
            if (this.workMode == 1 || this.workMode == 5 || this.workMode == 6) {
                this.activity.setGeneralCleanIdleView();
            }
        }
    }
}

/*
 * Pose listener that reacts to a covered point by posting a CoverPointToastRunnable with
 * runOnUiThread, so the toast is shown from the UI thread.
 */
package com.welnorex.cleanrobot.ui.home;

import com.app.view.RobotPoseListener;

final class CoverPointCallback implements RobotPoseListener {
    final ActivityHomeNew2 activity;

    CoverPointCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onPointCovered() {
        this.activity.runOnUiThread(new CoverPointToastRunnable(this));
    }
}

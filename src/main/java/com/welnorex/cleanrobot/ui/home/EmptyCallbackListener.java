/*
 * RobotPoseDetectListener whose onDetected does nothing, for callers that need a listener but no
 * reaction to a detection.
 */
package com.welnorex.cleanrobot.ui.home;

import com.map.view.RobotPoseDetectListener;

final class EmptyCallbackListener implements RobotPoseDetectListener {
    private final ActivityHomeNew activity;

    EmptyCallbackListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onDetected() {
    }
}

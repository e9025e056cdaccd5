/*
 * RobotPoseDetectListener that shows the wall_cover_point toast each time the map view reports a
 * detection.
 */
package com.welnorex.cleanrobot.ui.home;

import com.irobotix.whirlpool.R;
import com.map.view.RobotPoseDetectListener;
import com.welnorex.cleanrobot.util.ToastUtil;

final class WallCoverWarningListener implements RobotPoseDetectListener {
    private final ActivityHomeNew activity;

    WallCoverWarningListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onDetected() {
        ToastUtil.getInstance().showToast(this.activity.getString(R.string.wall_cover_point));
    }
}

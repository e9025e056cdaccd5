package com.app.view;

/**
 * Called by MapView when a mode-10 edit ends with a wall snapped away from the robot's position.
 */
public interface RobotPoseListener {
    void onPointCovered();
}

package com.map.view;

/**
 * 虚拟墙编辑时机器人位姿被墙覆盖的监听器
 */
public interface RobotPoseDetectListener {

    /**
     * A wall released in edit mode 4 was moved off the robot's position.
     */
    void onDetected();
}

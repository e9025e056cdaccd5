package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * Robot pose section (0x80) and the 4017 push: int id, float x, float y (metres), float angle,
 * float coverFlag (1.0 while the robot covers the floor it passes).
 */
public final class RobotPoseInfo {
    public int id;
    public float x;
    public float y;
    public float angle;
    public float coverFlag;

    public RobotPoseInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        x = buffer.getFloat();
        y = buffer.getFloat();
        angle = buffer.getFloat();
        coverFlag = buffer.getFloat();
    }

    @Override
    public String toString() {
        return "RobotPoseInfo{id=" + id + ", x=" + x + ", y=" + y + ", angle=" + angle + ", heading=" + coverFlag + '}';
    }
}

package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * Charger section (0x08) and the 4019 push: int id, float x, float y (metres), float theta.
 */
public final class RobotChargeInfo {
    public int id;
    public float x;
    public float y;
    public float theta;

    public RobotChargeInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        x = buffer.getFloat();
        y = buffer.getFloat();
        theta = buffer.getFloat();
    }

    @Override
    public String toString() {
        return "RobotChargeInfo{id=" + id + ", x=" + x + ", y=" + y + ", theta=" + theta + '}';
    }
}

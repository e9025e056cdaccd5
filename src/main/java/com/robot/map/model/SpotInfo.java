package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * Navigation target section (0x40): int id, float poseX, float poseY (metres).
 */
public final class SpotInfo {
    public int id;
    public float poseX;
    public float poseY;

    public SpotInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        poseX = buffer.getFloat();
        poseY = buffer.getFloat();
    }

    @Override
    public String toString() {
        return "SpotInfo{id=" + id + ", poseX=" + poseX + ", poseY=" + poseY + '}';
    }
}

package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * One wall or zone: int id, int type, int length, then length points of float x, float y
 * (metres); p1 holds the x values and p2 the y values.
 */
public final class AreaInfo {
    public int id;
    public int type;
    public int length;
    public float[] p1;
    public float[] p2;

    public AreaInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        type = buffer.getInt();
        length = buffer.getInt();
        p1 = new float[length];
        p2 = new float[length];
        for (int i = 0; i < length; i++) {
            p1[i] = buffer.getFloat();
            p2[i] = buffer.getFloat();
        }
    }
}

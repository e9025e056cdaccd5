package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * One wall or zone: int id, int type, int length, then length points of float x, float y
 * (metres); xs holds the x values and ys the y values.
 */
public final class AreaInfo {
    public int id;
    public int type;
    public int length;
    public float[] xs;
    public float[] ys;

    public AreaInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        type = buffer.getInt();
        length = buffer.getInt();
        xs = new float[length];
        ys = new float[length];
        for (int i = 0; i < length; i++) {
            xs[i] = buffer.getFloat();
            ys[i] = buffer.getFloat();
        }
    }
}

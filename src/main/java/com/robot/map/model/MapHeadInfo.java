package com.robot.map.model;

import java.nio.ByteBuffer;

/**
 * Map section (0x02) of the 4015/4016 payload, read in place from the shared buffer: int id, int
 * width, int height, float minX, minY (min corner, metres), maxX, maxY (max corner, metres),
 * float resolution (metres per cell), then width * height grid bytes, row by row.
 */
public final class MapHeadInfo {
    public int id;
    public int width;
    public int height;
    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float resolution;
    public byte[] bitmapData;

    public MapHeadInfo(ByteBuffer buffer) {
        id = buffer.getInt();
        width = buffer.getInt();
        height = buffer.getInt();
        minX = buffer.getFloat();
        minY = buffer.getFloat();
        maxX = buffer.getFloat();
        maxY = buffer.getFloat();
        resolution = buffer.getFloat();
        bitmapData = new byte[width * height];
        buffer.get(bitmapData);
    }

    @Override
    public String toString() {
        return "MapHeadInfo{id=" + id + ", width=" + width + ", height=" + height + ", min=(" + minX + ", " + minY
                + "), max=(" + maxX + ", " + maxY + "), resolution=" + resolution + '}';
    }
}

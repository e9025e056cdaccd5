/*
 * Parses a byte array into a map header and its grid bytes. The constructor copies the input into
 * a direct buffer in native byte order and reads ten 4-byte fields in sequence. It re-derives both
 * sizes through ByteUtils, then keeps the remaining bytes only if their count equals sizeX*sizeY.
 */
package com.map.data;

import android.util.Log;

import com.map.convert.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MapHeadInfo {

    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float maxRange;
    public float resolution;
    public int sizeX;
    public int sizeY;
    public int pointCount;
    public int levelCount;
    public byte[] mapData;

    public MapHeadInfo(byte[] buf) {

        ByteBuffer mapBuf = ByteBuffer.allocateDirect(buf.length).order(ByteOrder.nativeOrder());
        ((Buffer) mapBuf.put(buf)).position(0);

        // The ten fields fill bytes 0 to 39, so the grid starts at byte 40.
        sizeX = mapBuf.getInt();
        sizeY = mapBuf.getInt();
        minX = mapBuf.getFloat();
        minY = mapBuf.getFloat();
        maxX = mapBuf.getFloat();
        maxY = mapBuf.getFloat();
        maxRange = mapBuf.getFloat();
        resolution = mapBuf.getFloat();
        pointCount = mapBuf.getInt();
        levelCount = mapBuf.getInt();

        // 经字节数组重新解析尺寸
        byte[] sizeBuf = new byte[4];
        // The grid length check below uses these converted sizes, not the values read from the
        // buffer.
        ByteUtils.reverse(ByteUtils.toBytes(sizeX), sizeBuf);
        sizeX = ByteUtils.toInt(sizeBuf);

        ByteUtils.reverse(ByteUtils.toBytes(sizeY), sizeBuf);
        sizeY = ByteUtils.toInt(sizeBuf);

        Log.e("ViewDataCommon", "size_x = " + sizeX + " size_y = " + sizeY + " mapBuf.remaining() = " + mapBuf.remaining());

        // For example, 100x80 needs exactly 8000 trailing bytes, 8040 in total. A zero size with
        // no trailing bytes yields an empty, non-null array. There is no sign check, but a
        // negative product can never equal remaining, so it leaves mapData null.
        if (mapBuf.remaining() == (sizeX * sizeY)) {
            mapData = new byte[sizeX * sizeY];
            mapBuf.get(mapData, 0, sizeX * sizeY);
        } else {
            mapData = null;
        }
    }

    /**
     * pointCount, levelCount and the grid bytes are left out.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MapHead{");
        sb.append("max_range=").append(maxRange);
        sb.append(", max_x=").append(maxX);
        sb.append(", max_y=").append(maxY);
        sb.append(", min_x=").append(minX);
        sb.append(", min_y=").append(minY);
        sb.append(", resolution=").append(resolution);
        sb.append(", size_x=").append(sizeX);
        sb.append(", size_y=").append(sizeY);
        sb.append('}');
        return sb.toString();
    }
}

package com.map.data;

import android.util.Log;

import com.map.convert.ByteUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Layout: a 36-byte header (nine 4-byte fields) followed by a width*height grid.
 */
public final class CoverMapHead {

    // minX/minY are the grid's min corner and maxX/maxY its max corner, in metres.

    public float minX;
    public float minY;
    public float maxX;
    public float maxY;
    public float maxRange;
    public float resolution;
    public int width;
    public int height;
    public int pointCount;
    public byte[] mapData;

    public CoverMapHead() {
    }

    public CoverMapHead(byte[] buf) {

        // Copies into a direct buffer in native order, so the header is read in the device's byte
        // order. Casting to Buffer before position() avoids binding to the ByteBuffer override
        // missing on older runtimes.
        ByteBuffer mapBuf = ByteBuffer.allocateDirect(buf.length).order(ByteOrder.nativeOrder());
        ((Buffer) mapBuf.put(buf)).position(0);

        Log.d(ZlibUtils.TAG, "CoverMapHead: " + mapBuf.toString());

        // Input shorter than 36 bytes throws BufferUnderflowException here.
        width = mapBuf.getInt();
        height = mapBuf.getInt();
        minX = mapBuf.getFloat();
        minY = mapBuf.getFloat();
        maxX = mapBuf.getFloat();
        maxY = mapBuf.getFloat();
        maxRange = mapBuf.getFloat();
        resolution = mapBuf.getFloat();
        pointCount = mapBuf.getInt();

        // 经字节数组重新解析尺寸
        byte[] sizeBuf = new byte[4];
        // Only the two sizes are rebuilt through ByteUtils; the floats and pointCount keep the
        // native-order values.
        ByteUtils.reverse(ByteUtils.toBytes(width), sizeBuf);
        width = ByteUtils.toInt(sizeBuf);

        ByteUtils.reverse(ByteUtils.toBytes(height), sizeBuf);
        height = ByteUtils.toInt(sizeBuf);

        Log.e("ViewDataCommon", "size_x = " + width + " size_y = " + height + " mapBuf.remaining() = " + mapBuf.remaining());

        // The payload must be exactly width*height bytes; for example, 100x80 needs 8000 bytes,
        // 8036 in total. Any other length, or a negative size, leaves mapData null.
        if (width >= 0 && height >= 0 && mapBuf.remaining() == (width * height)) {
            mapData = new byte[width * height];
            mapBuf.get(mapData, 0, width * height);
        } else {
            mapData = null;
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MapHead{");
        sb.append("max_range=").append(maxRange);
        sb.append(", max_x=").append(maxX);
        sb.append(", max_y=").append(maxY);
        sb.append(", min_x=").append(minX);
        sb.append(", min_y=").append(minY);
        sb.append(", resolution=").append(resolution);
        sb.append(", size_x=").append(width);
        sb.append(", size_y=").append(height);
        sb.append('}');
        return sb.toString();
    }
}

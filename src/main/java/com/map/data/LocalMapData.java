/*
 * Splits a byte array into an identifier, a declared length and the bytes that follow them. The
 * constructor copies the input into a direct buffer in native byte order and reads two ints from
 * its start. It keeps the rest only when its length equals the declared one.
 */
package com.map.data;

import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LocalMapData {

    public int localId;
    public int localSize;
    public byte[] mapData;

    public LocalMapData() {

    }

    public LocalMapData(byte[] buf) {

        // Input shorter than 8 bytes makes the getInt reads throw BufferUnderflowException.
        ByteBuffer localBuf = ByteBuffer.allocateDirect(buf.length).order(ByteOrder.nativeOrder());
        ((Buffer) localBuf.put(buf)).position(0);

        localId = localBuf.getInt();
        localSize = localBuf.getInt();

        // Any other trailing length leaves mapData null but keeps localId and localSize.
        if (localSize >= 0 && localBuf.remaining() == (localSize)) {
            mapData = new byte[localSize];
            localBuf.get(mapData, 0, localSize);
        } else {
            Log.e(ZlibUtils.TAG, "LocalMap: this.mapmapData = null");
            mapData = null;
        }
    }

    /**
     * Only the two ints are printed, never the payload.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MapLocal{");
        sb.append("localID=").append(localId);
        sb.append(", local_size=").append(localSize);
        sb.append('}');
        return sb.toString();
    }

}

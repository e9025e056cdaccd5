package com.map.convert;

/**
 * Int/byte-array conversions used to re-read the map sizes. toBytes and toInt both use big-endian
 * order, so toInt(toBytes(v)) == v and a reverse in between swaps the byte order of v.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Writes src into dst in reverse order; dst must be at least as long as src.
     */
    public static void reverse(byte[] src, byte[] dst) {
        for (int i = 0; i < src.length; i++) {
            dst[src.length - 1 - i] = src[i];
        }
    }

    public static int toInt(byte[] bytes) {
        return (bytes[0] & 0xFF) << 24 | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
    }
}

/*
 * Inflates zlib-compressed bytes into a growing output stream, 1024 bytes at a time. If any
 * exception occurs, decompress prints the stack trace and returns the caller's original input
 * array unchanged. The Inflater is ended on both paths. TAG serves as the log tag for the map
 * parsers in this package.
 */
package com.map.data;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class ZlibUtils {

    static final String TAG = ZlibUtils.class.getSimpleName();

    public static final boolean sdkAtLeast18 = Build.VERSION.SDK_INT >= 18;

    private ZlibUtils() {

    }

    /**
     * 解压缩
     */
    public static byte[] decompress(byte[] data) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data, 0, data.length);
        ByteArrayOutputStream o = null;
        try {
            // The input length is only the starting capacity; the stream grows as output arrives.
            o = new ByteArrayOutputStream(data.length);
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Truncated or empty input makes no progress; it is treated as malformed.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("truncated zlib data");
                }
                o.write(buf, 0, i);
            }
            // data is reassigned only when the inflate loop has completed.
            data = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (o!=null) {
                try {
                    o.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        decompresser.end();
        return data;
    }

}

/*
 * Unlike the library's native decoder, it ignores the frame buffer, sample size, opacity and speed
 * factor it is given, and answers several queries with fixed values: not opaque, error code 0,
 * source length -1, no metadata bytes and a null comment.
 */
package gifstandin;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for android-gif-drawable's native decoder (libpl_droidsonroids_gif), a Robolectric
 * shadow of its handle class GifInfoHandle. It reads the real file: the size from the logical
 * screen descriptor, one frame per image descriptor with the delay of its graphic control
 * extension, and the loop count from the NETSCAPE2.0 extension (none: played once). Each
 * renderFrame steps to the next frame and returns that frame's delay, or -1 once the last loop
 * has been played, as the native decoder does; the pixels are not decoded.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle")
public class ShadowGifInfoHandle {
    static final class Gif {
        int width;
        int height;
        int loopCount = 1;
        final List<Integer> delays = new ArrayList<>();
        int frame = -1;
        int loop;
        boolean completed;
    }

    private static final Map<Long, Gif> GIFS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);

    @RealObject
    private Object realHandle;

    /**
     * Empty, so the class's static setup, which in the library loads the native decoder library,
     * does not run.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * Opens a GIF asset or raw resource. The descriptor is read in place and then closed through
     * the JVM; the ParcelFileDescriptor around it is marked closed, because its own close goes
     * through a Robolectric hook that needs the JVM's java.io internals.
     */
    @Implementation
    protected void __constructor__(AssetFileDescriptor afd) throws IOException {
        FileInputStream in = new FileInputStream(afd.getFileDescriptor());
        in.getChannel().position(afd.getStartOffset());
        byte[] bytes = new byte[(int) afd.getLength()];
        int read = 0;
        while (read < bytes.length) {
            int n = in.read(bytes, read, bytes.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        in.close();
        Object pfd = afd.getParcelFileDescriptor();
        ReflectionHelpers.setField(pfd, "mClosed", true);
        Object guard = ReflectionHelpers.getField(pfd, "mGuard");
        if (guard != null) {
            ReflectionHelpers.callInstanceMethod(guard, "close");
        }
        ReflectionHelpers.setField(realHandle, "gifInfoPtr", register(parse(bytes)));
    }

    @Implementation
    protected static long openFileDescriptor(FileDescriptor fd, long offset, boolean closeOriginalDescriptor) throws IOException {
        FileInputStream in = new FileInputStream(fd);
        in.getChannel().position(offset);
        return open(in);
    }

    @Implementation
    protected static long openStream(InputStream stream) throws IOException {
        return open(stream);
    }

    @Implementation
    protected static long openByteArray(byte[] bytes) throws IOException {
        return register(parse(bytes));
    }

    @Implementation
    protected static long openFile(String path) throws IOException {
        try (FileInputStream in = new FileInputStream(path)) {
            return open(in);
        }
    }

    private static long open(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return register(parse(out.toByteArray()));
    }

    private static long register(Gif gif) {
        long ptr = NEXT.getAndIncrement();
        GIFS.put(ptr, gif);
        return ptr;
    }

    static Gif parse(byte[] b) throws IOException {
        if (b.length < 13 || b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
            throw new IOException("not a GIF");
        }
        Gif gif = new Gif();
        gif.width = u16(b, 6);
        gif.height = u16(b, 8);
        int p = 13;
        if ((b[10] & 0x80) != 0) {
            p += 3 * (2 << (b[10] & 7));
        }
        int delay = 0;
        while (p < b.length) {
            int block = b[p] & 0xff;
            if (block == 0x3B) {
                break;
            } else if (block == 0x21) {
                int label = b[p + 1] & 0xff;
                if (label == 0xF9) {
                    delay = u16(b, p + 4) * 10;
                } else if (label == 0xFF && new String(b, p + 3, 11, "ISO-8859-1").equals("NETSCAPE2.0")) {
                    gif.loopCount = u16(b, p + 16);
                }
                p = skipSubBlocks(b, p + 2);
            } else if (block == 0x2C) {
                int flags = b[p + 9] & 0xff;
                p += 10;
                if ((flags & 0x80) != 0) {
                    p += 3 * (2 << (flags & 7));
                }
                p = skipSubBlocks(b, p + 1);
                gif.delays.add(delay);
                delay = 0;
            } else {
                throw new IOException("bad GIF block " + block);
            }
        }
        if (gif.delays.isEmpty()) {
            throw new IOException("GIF without frames");
        }
        return gif;
    }

    private static int skipSubBlocks(byte[] b, int p) {
        while (p < b.length && b[p] != 0) {
            p += (b[p] & 0xff) + 1;
        }
        return p + 1;
    }

    private static int u16(byte[] b, int p) {
        return (b[p] & 0xff) | (b[p + 1] & 0xff) << 8;
    }

    @Implementation
    protected static long renderFrame(long ptr, Bitmap frameBuffer) {
        Gif gif = GIFS.get(ptr);
        if (gif == null || gif.completed) {
            return -1;
        }
        gif.frame++;
        if (gif.frame >= gif.delays.size()) {
            gif.loop++;
            if (gif.loopCount != 0 && gif.loop >= gif.loopCount) {
                gif.completed = true;
                gif.frame = gif.delays.size() - 1;
                return -1;
            }
            gif.frame = 0;
        }
        return gif.delays.get(gif.frame);
    }

    @Implementation
    protected static int getWidth(long ptr) {
        return GIFS.get(ptr).width;
    }

    @Implementation
    protected static int getHeight(long ptr) {
        return GIFS.get(ptr).height;
    }

    @Implementation
    protected static int getNumberOfFrames(long ptr) {
        return GIFS.get(ptr).delays.size();
    }

    @Implementation
    protected static int getLoopCount(long ptr) {
        return GIFS.get(ptr).loopCount;
    }

    @Implementation
    protected static void setLoopCount(long ptr, char loopCount) {
        GIFS.get(ptr).loopCount = loopCount;
    }

    @Implementation
    protected static int getCurrentFrameIndex(long ptr) {
        return Math.max(GIFS.get(ptr).frame, 0);
    }

    @Implementation
    protected static int getCurrentLoop(long ptr) {
        return GIFS.get(ptr).loop;
    }

    @Implementation
    protected static boolean isAnimationCompleted(long ptr) {
        return GIFS.get(ptr).completed;
    }

    @Implementation
    protected static int getDuration(long ptr) {
        int sum = 0;
        for (int d : GIFS.get(ptr).delays) {
            sum += d;
        }
        return sum;
    }

    @Implementation
    protected static int getCurrentPosition(long ptr) {
        Gif gif = GIFS.get(ptr);
        int sum = 0;
        for (int i = 0; i < gif.frame; i++) {
            sum += gif.delays.get(i);
        }
        return sum;
    }

    @Implementation
    protected static int getFrameDuration(long ptr, int index) {
        return GIFS.get(ptr).delays.get(index);
    }

    @Implementation
    protected static boolean reset(long ptr) {
        Gif gif = GIFS.get(ptr);
        gif.frame = -1;
        gif.loop = 0;
        gif.completed = false;
        return true;
    }

    @Implementation
    protected static void free(long ptr) {
        GIFS.remove(ptr);
    }

    @Implementation
    protected static long restoreRemainder(long ptr) {
        return 0;
    }

    @Implementation
    protected static void saveRemainder(long ptr) {
    }

    /**
     * Sample size and opacity are dropped, unlike the library, which applies them to the frames it
     * decodes afterwards.
     */
    @Implementation
    protected static void setOptions(long ptr, char sampleSize, boolean isOpaque) {
    }

    /**
     * The factor is dropped, so renderFrame keeps returning the file's own delays, where the
     * library shortens or lengthens them by the factor.
     */
    @Implementation
    protected static void setSpeedFactor(long ptr, float factor) {
    }

    @Implementation
    protected static boolean isOpaque(long ptr) {
        return false;
    }

    @Implementation
    protected static int getNativeErrorCode(long ptr) {
        return 0;
    }

    @Implementation
    protected static long getAllocationByteCount(long ptr) {
        Gif gif = GIFS.get(ptr);
        return (long) gif.width * gif.height;
    }

    @Implementation
    protected static long getMetadataByteCount(long ptr) {
        return 0;
    }

    @Implementation
    protected static long getSourceLength(long ptr) {
        return -1;
    }

    /**
     * Always null, where the library returns the text of the GIF's comment extensions; parse skips
     * those blocks like any other extension.
     */
    @Implementation
    protected static String getComment(long ptr) {
        return null;
    }
}

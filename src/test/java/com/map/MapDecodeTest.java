package com.map;

import static org.junit.Assert.*;

import android.app.Application;

import com.map.data.CoverMapHead;
import com.map.data.LocalMapData;
import com.map.data.MapHeadInfo;
import com.map.data.ZlibUtils;
import com.map.overlay.CoverMap;
import com.map.view.MapDataParseListener;
import com.map.view.MapSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.zip.Deflater;

/** Stack A's byte feeds: zlib map head + grid, cover map, local map. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapDecodeTest {

    static byte[] zlib(byte[] raw) {
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] out = new byte[raw.length + 64];
        int n = d.deflate(out);
        return Arrays.copyOf(out, n);
    }

    /** Head of floats/ints in native order; the two sizes big-endian, as ByteUtils re-reads them. */
    static byte[] head(int sx, int sy, boolean levels, byte[] grid, float... mins) {
        ByteBuffer b = ByteBuffer.allocate((levels ? 40 : 36) + grid.length).order(ByteOrder.nativeOrder());
        b.put(ByteBuffer.allocate(8).putInt(sx).putInt(sy).array());
        b.putFloat(mins[0]).putFloat(mins[1]).putFloat(mins[2]).putFloat(mins[3]).putFloat(10f).putFloat(0.05f).putInt(7);
        if (levels) b.putInt(1);
        return b.put(grid).array();
    }

    static byte[] grid(int sx, int sy) {
        byte[] g = new byte[sx * sy];
        for (int i = 0; i < g.length; i++) g[i] = (byte) (i % 3 - 1); // -1, 0, 1
        return g;
    }

    @Test(timeout = 20000)
    public void globalMapDecodesOnceAndBadInputIsRejected() {
        byte[] raw = head(4, 3, true, grid(4, 3), -0.1f, -0.05f, 0.1f, 0.1f);
        MapHeadInfo h = new MapHeadInfo(ZlibUtils.decompress(zlib(raw)));
        assertEquals(4, h.sizeX);
        assertEquals(3, h.sizeY);
        assertEquals(-0.05f, h.minY, 0f);
        assertArrayEquals(grid(4, 3), h.mapData);
        // one grid byte short: no grid
        assertNull(new MapHeadInfo(Arrays.copyOf(raw, raw.length - 1)).mapData);
        // truncated or empty zlib input ends and hands the input back
        byte[] cut = Arrays.copyOf(zlib(raw), 10);
        assertArrayEquals(cut, ZlibUtils.decompress(cut));
        assertEquals(0, ZlibUtils.decompress(new byte[0]).length);

        MapSurfaceView view = new MapSurfaceView(RuntimeEnvironment.getApplication());
        final int[] calls = new int[3];
        view.setMapDataParseListener(new MapDataParseListener() {
            public void onMapLoaded(boolean ok) { if (ok) calls[0]++; }
            public void onMapUpdated() { calls[1]++; }
            public void onMapDataMissing() { calls[2]++; }
        });
        view.updateGlobalMap(zlib(raw));
        view.updateGlobalMap(zlib(raw)); // same md5: skipped
        assertArrayEquals(new int[]{1, 1, 0}, calls);
        assertTrue(view.isMapInitialized());
        CoverMap cm = view.mRenderer.gridLayer;
        // cell 0 is -1 (obstacle colour), cell 1 is 0, cell 2 is 1
        assertEquals((byte) 123, cm.pixelData[0]);
        assertEquals((byte) 218, cm.pixelData[4]);
        assertEquals((byte) 245, cm.pixelData[8]);
        view.updateGlobalMap(zlib(Arrays.copyOf(raw, raw.length - 2)));
        assertEquals(1, calls[2]);

        // local map: 5-byte records (short x, short y, byte status) paint single cells
        ByteBuffer local = ByteBuffer.allocate(10).order(ByteOrder.nativeOrder());
        local.putShort((short) 1).putShort((short) 0).put((byte) -1).putShort((short) 0).putShort((short) 1).put((byte) 1);
        view.mRenderer.updateLocalMap(local.array());
        assertEquals((byte) 123, cm.pixelData[4]);
        assertEquals((byte) -11, cm.pixelData[16]);
        // 4010 frame: int id, int size, records
        byte[] ext = ByteBuffer.allocate(18).order(ByteOrder.nativeOrder()).putInt(3).putInt(10).put(local.array()).array();
        assertArrayEquals(local.array(), new LocalMapData(ext).mapData);
        assertNull(new LocalMapData(Arrays.copyOf(ext, 17)).mapData);
    }

    @Test
    public void coverMapMarksFreeCellsAtItsOffset() {
        MapSurfaceView view = new MapSurfaceView(RuntimeEnvironment.getApplication());
        byte[] all = new byte[16];
        Arrays.fill(all, (byte) 1);
        view.updateGlobalMap(zlib(head(4, 4, true, all, 0f, 0f, 0.2f, 0.2f)));
        // a 2x1 cover grid whose min corner is one cell right of and one row above the map's
        byte[] cover = head(2, 1, false, new byte[]{0, 1}, 0.05f, 0.05f, 0.15f, 0.1f);
        CoverMapHead h = new CoverMapHead(ZlibUtils.decompress(zlib(cover)));
        assertEquals(2, h.width);
        view.mRenderer.gridLayer.updateCoverMap(h.width, h.height, h.minX, h.minY, h.maxX, h.maxY,
                h.resolution, h.mapData);
        byte[] px = view.mRenderer.gridLayer.pixelData;
        assertEquals((byte) 229, px[(1 * 4 + 1) * 4]); // cell (1,1): covered
        assertEquals((byte) 245, px[(1 * 4 + 2) * 4]); // cell (2,1): local value 1, untouched
        assertEquals((byte) 245, px[0]);
    }
}

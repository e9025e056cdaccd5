/*
 * Builds one compressed payload of map sections in a shared native-order buffer and posts it
 * through MapController.postCommand. It then waits on the MapView's event queue and checks the
 * decoded status, spot, walls and zones. It also adds walls and zones through the controller and
 * checks their caps and counts. A second payload with another map id is then posted, to check that
 * it is skipped and that the data listener asks for every section. The buffer is cleared after
 * each post, so each payload starts empty.
 */
package com.map;

import static org.junit.Assert.*;

import android.app.Application;

import com.app.view.MapView;
import com.map.overlay.AreaShape;
import com.maplib.core.bean.StatusInfo;
import com.robot.map.ui.StatusListener;
import com.robot.map.ui.MapController;
import com.robot.map.ui.MapDataListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Stack B: the sectioned 4015 payload through MapController.postCommand, read back and edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapControllerTest {
    /**
     * Holds the payload being built: area appends to it, and post sends what lies before its
     * position and then clears it.
     */
    final ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.nativeOrder());
    StatusInfo status;
    /**
     * Stays -1 until the data listener is called with the mask it asks for.
     */
    int requested = -1;

    /**
     * Appends one area record: id, type, a point count of 4, then the corners (x0,y0), (x0,y1),
     * (x1,y1), (x1,y0). For wall 11 below this gives -0.8,0.8, -0.8,0.6, -0.4,0.6, -0.4,0.8, the
     * order the read-back expects.
     */
    void area(int id, int type, float x0, float y0, float x1, float y1) {
        b.putInt(id).putInt(type).putInt(4);
        b.putFloat(x0).putFloat(y0).putFloat(x0).putFloat(y1).putFloat(x1).putFloat(y1).putFloat(x1).putFloat(y0);
    }

    void post(MapController c) throws InterruptedException {
        // Only the bytes written so far are compressed; copying up to the position keeps the
        // unused rest of the 1024 bytes out of the payload.
        c.postCommand(4015, MapDecodeTest.zlib(Arrays.copyOf(b.array(), b.position())));
        // A no-op event queued behind the decode lets the test wait, for up to ten seconds, until
        // the decode has run.
        CountDownLatch done = new CountDownLatch(1);
        c.mapView.queueEvent(done::countDown); // events run in order on the GL thread
        assertTrue(done.await(10, TimeUnit.SECONDS));
        b.clear();
    }

    @Test
    public void sectionsDecodeAndEditsReadBack() throws Exception {
        MapController c = new MapController();
        c.mapView = new MapView(RuntimeEnvironment.getApplication());
        c.statusListener = new StatusListener() { public void onStatusListener(StatusInfo s) { status = s; } };
        c.mapDataListener = new MapDataListener() { public void onMapListener(int f) { requested = f; } };
        // The leading short is 0xFF, and eight sections follow; every section after the status one
        // opens with map id 5.
        b.putShort((short) 0xFF);
        // Ten ints, 1 to 10; the checks below read the sixth as workMode and the tenth as
        // faultCode.
        for (int i = 1; i <= 10; i++) b.putInt(i);                        // status
        // Map id, a 4 by 4 size, four bounds from -1 to 1 and 0.05, followed by the sixteen cell
        // bytes on the next line.
        b.putInt(5).putInt(4).putInt(4).putFloat(-1f).putFloat(-1f).putFloat(1f).putFloat(1f).putFloat(0.05f);
        b.put(new byte[]{1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1, -1}); // grid
        // Two points, each written as two floats and an int.
        b.putInt(5).putInt(2).putFloat(0f).putFloat(0f).putInt(1).putFloat(0.2f).putFloat(0f).putInt(1); // path
        b.putInt(5).putFloat(0.5f).putFloat(0.5f).putFloat(0f);            // charger
        b.putInt(5).putInt(1);                                             // walls
        area(11, 1, -0.8f, 0.8f, -0.4f, 0.6f);
        b.putInt(5).putInt(2);                                             // zones
        area(21, 0, -0.6f, 0.4f, -0.2f, 0f);
        area(22, 0, 0.2f, 0.4f, 0.6f, 0f);
        b.putInt(5).putFloat(0.3f).putFloat(-0.3f);                        // spot
        b.putInt(5).putFloat(0.1f).putFloat(0.1f).putFloat(0f).putFloat(1f); // pose
        post(c);

        // mapId matches the id the sections carry, not any of the status ints.
        assertEquals(5, c.mapId);
        assertEquals(6, status.workMode);
        assertEquals(10, status.faultCode);
        assertTrue(c.hasMap());
        // A payload with every section leaves the data listener uncalled.
        assertEquals(-1, requested);
        // The spot section's point becomes the navigation pose.
        assertEquals(0.3f, c.mapView.getSettingNavigationPose()[0], 1e-6f);
        assertEquals(-0.3f, c.mapView.getSettingNavigationPose()[1], 1e-6f);
        // Mode 10 shows the walls; the one wall reads back as id, type, point count and its four
        // corners.
        c.setCleanMode(10, true);
        Vector walls = c.mapView.getAreaData();
        assertEquals(1, walls.size());
        assertArrayEquals(new float[]{11, 1, 4, -0.8f, 0.8f, -0.8f, 0.6f, -0.4f, 0.6f, -0.4f, 0.8f},
                (float[]) walls.get(0), 1e-5f);
        // Mode 9 shows the two zones, and getCleanArea counts them.
        c.setCleanMode(9, true);
        assertEquals(2, c.mapView.getAreaData().size());
        assertEquals(2, c.getCleanArea());

        // a press inside the second zone selects it, though the first missed
        AreaShape second = (AreaShape) c.mapView.renderer.areaShapes.get(1);
        // x is midway between the first and third corner x values, and y lies 0.001 from the third
        // corner's y, so the press lands in the second zone.
        assertTrue(c.mapView.renderer.selectPressedItem((second.pose[0] + second.pose[4]) / 2, second.pose[5] + 0.001f));
        assertSame(second, c.mapView.renderer.selectedItem);

        // new walls go to the wall list, new zones to the zone list, ten at most
        c.mapView.renderer.onSurfaceChanged(null, 800, 800);
        c.setCleanMode(10, true);
        int last = 0;
        // Eleven calls are made, but the returned count stops at ten.
        for (int i = 0; i < 11; i++) last = c.checkWallCount();
        assertEquals(10, last);
        assertEquals(10, c.mapView.countItems(true));
        // Adding walls leaves the zone count at 2.
        assertEquals(2, c.getCleanArea());
        c.setCleanMode(9, true);
        // One more zone raises the count from 2 to 3.
        c.checkAreaCount();
        assertEquals(3, c.getCleanArea());
        // The tenth wall, the last one added, is the one left selectable.
        assertTrue(((List<AreaShape>) c.mapView.renderer.wallShapes).get(9).selectable);

        // a section of another map is skipped and all sections are asked for
        b.putShort((short) 0x80).putInt(6).putFloat(9f).putFloat(9f).putFloat(0f).putFloat(0f);
        // This payload carries map id 6 and only one pose-shaped section, under mask 0x80.
        post(c);
        assertEquals(0xFF, requested);
        // The robot pose still holds the 0.1 from map 5, not the 9 from map 6.
        assertEquals(0.1f, c.mapView.renderer.robotPose[0], 0f);

        // a frame, followed through the code (GL calls do nothing here): shaders and textures
        // load from their resources and the grid is uploaded
        c.mapView.renderer.onSurfaceCreated(null, null);
        c.mapView.renderer.onDrawFrame(null);
        // After one frame, the grid layer's change flag is back to false.
        assertFalse(c.mapView.renderer.mapLayer.dataChanged);
    }
}

/*
 * Loads an empty 20 by 20 grid spanning -0.5 to 0.5 into a MapSurfaceView with a 1000 by 1000
 * surface, then drives it with touch events placed in metres. One test drags a corner of a new
 * wall to check its minimum size and the cap of ten walls. The other loads a wall with id 42,
 * deletes it by tapping its label and sets a navigation point by tapping. Drag and delete
 * listeners write into one shared array.
 */
package com.map;

import static org.junit.Assert.*;

import android.app.Application;
import android.view.MotionEvent;

import com.map.overlay.AreaShape;
import com.map.view.MapSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Vector;

/** Stack A: walls and areas edited by touch, read back in metres; navigation tap. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapEditTest {
    MapSurfaceView view;
    /**
     * events[0] counts drag starts, events[1] counts drag stops, and events[2] keeps the id of the
     * last deleted wall.
     */
    int[] events = new int[3];

    @Before
    public void setUp() {
        view = new MapSurfaceView(RuntimeEnvironment.getApplication());
        byte[] grid = new byte[400];
        view.updateGlobalMap(MapDecodeTest.zlib(MapDecodeTest.head(20, 20, true, grid, -0.5f, -0.5f, 0.5f, 0.5f)));
        view.mRenderer.onSurfaceChanged(null, 1000, 1000);
        view.setStartDragListener(() -> events[0]++);
        view.setStopDragListener(() -> events[1]++);
        view.setDeleteVWallRectListener(id -> events[2] = id);
    }

    /** Touch at a point in metres (wall units). */
    void touch(int action, float mx, float my, long time) {
        // r turns metres into the -1 to 1 view range; that range is then scaled to 1000 pixels
        // with y flipped, so mx = 0 gives x = 500 and my = r gives y = 0.
        float r = view.mRenderer.resolution / MapSurfaceView.screenResolution;
        float x = (mx / r + 1) * 500, y = (1 - my / r) * 500;
        view.onTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    @Test
    public void cornerDragStopsAtMinimumSizeAndTenAtMost() {
        view.applyCleanMode(5, true);
        view.addWallAtCenter(false);
        // Read back as id, type and point count, then four x,y corners starting at index 3.
        float[] before = (float[]) view.getSettingVWallData().get(0);
        // tap the area to select it, then drag its lower right corner (point 2) far left: the
        // width stops at 0.1 of 0.16
        touch(MotionEvent.ACTION_DOWN, before[3] + 0.1f, before[4] - 0.1f, 0);
        touch(MotionEvent.ACTION_UP, before[3] + 0.1f, before[4] - 0.1f, 5);
        // Indexes 7 and 8 hold the third corner, the one dragged.
        touch(MotionEvent.ACTION_DOWN, before[7], before[8], 0);
        touch(MotionEvent.ACTION_MOVE, before[7] - 2f, before[8], 10);
        touch(MotionEvent.ACTION_UP, before[7] - 2f, before[8], 20);
        float[] after = (float[]) view.getSettingVWallData().get(0);
        assertEquals(1, (int) after[1]);
        assertEquals(0.625f, (after[7] - after[3]) / (before[7] - before[3]), 1e-4f);
        assertEquals(before[4] - before[6], after[4] - after[6], 1e-5f);
        // The drag moves only the dragged side: the height and the first corner's x stay as they
        // were.
        assertEquals(before[3], after[3], 1e-6f);
        // One drag start and one drag stop were seen, and nothing was deleted.
        assertArrayEquals(new int[]{1, 1, 0}, events);
        // Twelve more adds on top of the first still leave ten walls.
        for (int i = 0; i < 12; i++) view.addWallAtCenter(false);
        assertEquals(10, view.getSettingVWallNum());
        // a frame, followed through the code (GL calls do nothing here)
        view.mRenderer.onSurfaceCreated(null, null);
        view.mRenderer.onDrawFrame(null);
        assertFalse(view.mRenderer.gridLayer.dataChanged);
    }

    @Test
    public void serverWallDeletedByItsLabelAndNavigationTap() {
        Vector ids = new Vector(), poses = new Vector();
        ids.add(42);
        poses.add(new float[]{0.4f, 0.2f, 0.4f, -0.2f, 0.8f, -0.2f, 0.8f, 0.2f}); // clear of the robot at 0, 0
        // The read-back puts the id 42, type 1 and the point count 4 in front of the given
        // corners.
        view.updateVWallData(true, 1, ids, poses);
        assertArrayEquals(new float[]{42, 1, 4, 0.4f, 0.2f, 0.4f, -0.2f, 0.8f, -0.2f, 0.8f, 0.2f},
                (float[]) view.getSettingVWallData().get(0), 1e-5f);
        view.applyCleanMode(4, true);
        touch(MotionEvent.ACTION_DOWN, 0.6f, 0f, 0);          // selects the wall
        touch(MotionEvent.ACTION_UP, 0.6f, 0f, 10);
        AreaShape wall = view.mRenderer.items.get(0);
        assertTrue(wall.selectable);
        // the label sits above the top edge's middle
        float labelY = (wall.pose[1] + 8 * MapSurfaceView.screenResolution) * view.mRenderer.resolution / MapSurfaceView.screenResolution;
        touch(MotionEvent.ACTION_DOWN, 0.6f, labelY, 100);
        assertEquals(42, events[2]);

        // In mode 3, a tap sets the navigation pose at the tapped point, to within 1e-4.
        view.applyCleanMode(3, true);
        touch(MotionEvent.ACTION_DOWN, 0.3f, -0.1f, 200);
        touch(MotionEvent.ACTION_UP, 0.3f, -0.1f, 250);
        float[] nav = view.getSettingNavigationPose();
        assertEquals(0.3f, nav[0], 1e-4f);
        assertEquals(-0.1f, nav[1], 1e-4f);
    }
}

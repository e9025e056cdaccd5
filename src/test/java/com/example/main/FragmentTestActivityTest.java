/*
 * Robolectric test of the swipe menu on the rows of FragmentTestActivity's list. It sends
 * synthetic touch gestures through the list, then checks that a short swipe leaves a row shut and
 * that a swipe longer than the menu opens it, with the menu at the right edge.
 */
package com.example.main;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.res.ListIds;
import com.example.view.SwipeItemView;
import com.example.view.SwipeListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FragmentTestActivityTest {

    /**
     * Sends down, two moves and up, 20 ms apart: a first move of 10 px, then a jump to toX, then
     * up at toX. Idling the main looper lets posted work finish before the asserts.
     */
    static void swipe(SwipeListView list, float y, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float[] xs = {fromX, fromX - 10, toX, toX};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowSwipesOpenToShowItsMenu() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTestActivity.class);
        FragmentTestActivity activity = Robolectric.buildActivity(FragmentTestActivity.class, intent).setup().get();
        SwipeListView list = (SwipeListView) activity.findViewById(ListIds.lv);
        assertEquals(10, list.getAdapter().getCount());
        SwipeItemView row = (SwipeItemView) list.getChildAt(0);
        int width = list.getWidth();
        int menuWidth = row.getMenuView().getWidth();
        assertTrue(menuWidth > 0);
        float y = row.getTop() + row.getHeight() / 2f;

        // Less than half the menu width: the row stays shut and the menu hidden.
        swipe(list, y, width - 20, width - 20 - menuWidth / 3f);
        assertFalse(row.isOpen());

        // The swipe runs from width-20 to width-40-menuWidth, which is menuWidth plus 20 px, more
        // than the whole menu, so the row opens.
        swipe(list, y, width - 20, width - 40 - menuWidth);
        assertTrue(row.isOpen());
        // When open, the menu sits flush with the right edge and the content is shifted left by
        // exactly menuWidth.
        assertEquals(width - menuWidth, row.getMenuView().getLeft());
        assertEquals(-menuWidth, row.getContentView().getLeft());
    }
}

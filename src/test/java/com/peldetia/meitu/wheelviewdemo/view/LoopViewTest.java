/*
 * Builds LoopViews of numbered items inside a bare activity, drags each one slowly by some number
 * of rows, and collects every index its listener reports into one list. wheel sets the items, the
 * start index and a text size of 20, calls b only for non-looping wheels, and lays the view out at
 * 200 by 280. The four drags check rounding, wrapping on a looping wheel, and stopping at either
 * end of a non-looping one.
 */
package com.peldetia.meitu.wheelviewdemo.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wheel reports the index that comes to rest in the middle, looping or not. */
@RunWith(RobolectricTestRunner.class)
public class LoopViewTest {
    private final List<Integer> reported = new ArrayList<>();

    private LoopView wheel(int count, int init, boolean loop) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoopView view = new LoopView(activity);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(String.valueOf(i));
        }
        view.setListener(reported::add);
        view.setItems(items);
        view.setInitPosition(init);
        view.setTextSize(20);
        if (!loop) {
            view.b();
        }
        activity.setContentView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 280);
        return view;
    }

    /** A slow drag by the given number of rows (positive: the finger moves up), then release. */
    private void drag(LoopView view, float rows) {
        // A row is taken as twice the text size of 20, in scaled pixels.
        float row = view.getResources().getDisplayMetrics().scaledDensity * 20 * 2;
        long t = SystemClock.uptimeMillis();
        // 140 is the middle of the 280-pixel height.
        float y = 140;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Four equal steps 300 apart, then a still move at 1800 and the lift at 2000, so the drag
        // ends with the finger slow.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, MotionEvent.ACTION_MOVE, 100, y - rows * row * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1800, MotionEvent.ACTION_MOVE, 100, y - rows * row, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y - rows * row, 0));
        // Two seconds on the main looper let the wheel settle and report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void reportsTheIndexAtRest() {
        // Worked cases: 5 plus 2.2 rows rests on 7; 0 minus 1 wraps to 23 of 24; 0 minus 1 stays
        // at 0 without looping; 58 plus 3 stops at 59, the last of 60.
        drag(wheel(24, 5, true), 2.2f);
        drag(wheel(24, 0, true), -1);
        drag(wheel(60, 0, false), -1);
        drag(wheel(60, 58, false), 3);
        assertEquals(List.of(7, 23, 0, 59), reported);
    }
}

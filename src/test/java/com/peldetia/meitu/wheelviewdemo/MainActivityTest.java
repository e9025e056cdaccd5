/*
 * Starts MainActivity, drags each of its two wheels down by six rows, and checks the "debug" log
 * entries they leave on coming to rest. The log is cleared after setup, so only entries from the
 * drags are compared. drag sends a down, a move by the distance, a second move that holds still at
 * that spot, and an up, then idles the main looper for one second.
 */
package com.peldetia.meitu.wheelviewdemo;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Drags the wheel's finger down by the given distance, pauses, lifts, and lets it come to rest. */
    static void drag(View wheel, float distance) {
        long t = SystemClock.uptimeMillis();
        // Each step is an action, a time offset and a y; the finger stays put from 100 to 890
        // before lifting at 900.
        float[][] steps = {{MotionEvent.ACTION_DOWN, 0, 10}, {MotionEvent.ACTION_MOVE, 100, 10 + distance},
                {MotionEvent.ACTION_MOVE, 890, 10 + distance}, {MotionEvent.ACTION_UP, 900, 10 + distance}};
        for (float[] s : steps) {
            MotionEvent e = MotionEvent.obtain(t, t + (long) s[1], (int) s[0], 20, s[2], 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        // One second of main looper time lets the wheel finish settling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void wheelsTurnAndLogTheirSelection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        View wheel1 = activity.findViewById(ViewIds.loopView1);
        View wheel2 = activity.findViewById(ViewIds.loopView2);
        ShadowLog.clear();

        // Six entries back from entry 5 comes round to the last: 23 of 24, 59 of 60.
        float rows6 = 6 * 2 * 30 * activity.getResources().getDisplayMetrics().scaledDensity;
        drag(wheel1, rows6);
        drag(wheel2, rows6);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("debug")) {
            logged.add(item.msg);
        }
        // List.toString gives the bracketed form, so exactly these two entries must be logged, in
        // this order.
        assertEquals("[Item 23, Item 59]", logged.toString());
    }
}

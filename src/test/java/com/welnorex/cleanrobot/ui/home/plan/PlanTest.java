/*
 * Robolectric tests for the schedule screen, reached as a user would through the home menu's
 * schedules entry after setup signs a user in and selects robot 1001. Schedules are seeded with
 * NativeCaller.UserSetdeviceOrderRecord, and the tests then check the adapter's rows, the saved
 * "firstPlan" preference and the menu's next-schedule text. Reopening the screen shows what the
 * robot kept. StandIn.settle() follows each robot step before its result is asserted.
 */
package com.welnorex.cleanrobot.ui.home.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.peldetia.meitu.wheelviewdemo.view.LoopView;
import com.welnorex.cleanrobot.bean.PlanTime;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.StandIn;

/** Issue 9, schedules: the list from 3022, add (3018), switch (3018) and delete (3020). */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    /**
     * Controllers of the activities opened in the current test, in opening order; close pauses,
     * stops and destroys each one.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void selectRobot() {
        // State is reset first so that accounts, bindings and schedules from an earlier test don't
        // leak in. SharedState.currentDeviceId is set by hand to the same 1001 that
        // SelectedDeviceId received.
        StandIn.reset();
        int uid = CloudAccounts.addAccount("plan@example.com", "secret12");
        NativeCaller.SetUserInfo(uid, "token");
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Robot");
        NativeCaller.SelectedDeviceId(1001);
        StandIn.settle();
        SharedState.currentDeviceId = 1001;
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        StandIn.settle();
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before settling, so close still tears it down if a later step
        // throws.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        StandIn.settle();
        return c.get();
    }

    /**
     * Set by the first openPlans call in a test and reused after that. JUnit builds a new test
     * instance for each test, so it starts out null every time.
     */
    private ActivityHomeNewMenu menu;

    /** The home screen's menu, then its schedules entry. */
    private ActivityPlan openPlans() {
        if (menu == null) {
            menu = open(ActivityHomeNewMenu.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHomeNewMenu.class));
        }
        // Each call presses the entry again and opens the newly started intent as a new
        // ActivityPlan, so a second call shows what was stored after the first screen's changes.
        menu.findViewById(R.id.ll_item_plan).performClick();
        return open(ActivityPlan.class, shadowOf(menu).getNextStartedActivity());
    }

    private static String rowText(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, so rows can be read without
        // the ListView being laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String firstPlan(ActivityPlan a) {
        // Holds the time of the next enabled schedule. The tests read it as empty when no schedule
        // is enabled.
        return PrefsUtil.getString2(a, "cleanRobot", "firstPlan");
    }

    @Test
    public void listsTheRobotsSchedulesInTimeOrder() {
        // Times are minutes since midnight, so 9*60+5 is shown as 09:05. The last argument is a
        // day mask: 127 reads back as Every day and 2|8 as MonWed. Row 0 is 07:30 although it was
        // added second, so the list is in time order.
        NativeCaller.UserSetdeviceOrderRecord(1001, 501, true, true, 9 * 60 + 5, 127);
        NativeCaller.UserSetdeviceOrderRecord(1001, 502, false, false, 7 * 60 + 30, 2 | 8);
        StandIn.settle();
        ActivityPlan a = openPlans();
        assertEquals(View.VISIBLE, a.plan_list_view.getVisibility());
        assertEquals(2, a.plan_list_view.getAdapter().getCount());
        assertEquals("07:30", rowText(a.plan_list_view, 0, R.id.list_item_tv_time));
        assertEquals("Scheduled clean,MonWed", rowText(a.plan_list_view, 0, R.id.list_item_tv_repeat));
        assertEquals("Every day", rowText(a.plan_list_view, 1, R.id.list_item_tv_repeat));
        // The value is 09:05, not the earlier 07:30, because the 07:30 entry was added with both
        // flags false.
        assertEquals("09:05", firstPlan(a));
        // opened.get(0) is the menu, and cycling it through pause and resume makes it rebuild the
        // text checked next.
        opened.get(0).pause().resume();
        assertEquals("Next schedule: 09:05", menu.home_menu_tv_show_plan.getText().toString());
    }

    @Test
    public void refusesASeventeenthSchedule() {
        // Sixteen schedules at 0:00 through 15:00 (60*i minutes), each with mask 1.
        for (int i = 0; i < 16; i++) {
            NativeCaller.UserSetdeviceOrderRecord(1001, 600 + i, true, true, 60 * i, 1);
        }
        StandIn.settle();
        ActivityPlan a = openPlans();
        assertEquals(16, a.plan_list_view.getAdapter().getCount());
        a.findViewById(R.id.plan_rl_add).performClick();
        // With sixteen rows, the add button starts nothing and only shows a toast, whose text is
        // the string resource named delete.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addsASchedule() {
        ActivityPlan plans = openPlans();
        assertEquals(View.VISIBLE, plans.plan_tv_no.getVisibility());
        plans.findViewById(R.id.plan_rl_add).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        ActivityPlanAdd add = open(ActivityPlanAdd.class, next);
        // Turn the hour wheel by one hour.
        int hour = add.currentHour < 12 ? add.currentHour + 1 : add.currentHour - 1;
        // The step goes up below hour 12 and down from 12 on, so the result stays within 0 to 23.
        // For example, 23 gives 22 and dy = -40 * scaledDensity, which is a downward drag.
        float dy = 40 * add.getResources().getDisplayMetrics().scaledDensity * (hour - add.currentHour);
        LoopView hours = add.findViewById(R.id.loopView1);
        long t = SystemClock.uptimeMillis();
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 150 - dy, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 10, 150 - dy, 0));
        hours.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 150 - dy, 0));
        // Runs the main-looper tasks due in the next 2 s, so the wheel settles before currentHour
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(hour, add.currentHour);
        ((CheckBox) add.findViewById(R.id.checkbox_week_1)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.checkbox_week_7)).setChecked(true);
        // Zero-padded as in the list rows, so hour 7 and minute 5 give 07:05.
        String time = String.format("%02d:%02d", add.currentHour, add.currentMinute);
        add.findViewById(R.id.plan_tv_save).performClick();
        StandIn.settle();
        assertTrue(add.isFinishing());
        ActivityPlan again = openPlans();
        assertEquals(1, again.plan_list_view.getAdapter().getCount());
        assertEquals(time, rowText(again.plan_list_view, 0, R.id.list_item_tv_time));
        assertEquals("Scheduled clean,Repeat SunMon", rowText(again.plan_list_view, 0, R.id.list_item_tv_repeat));
        assertEquals(time, firstPlan(again));
    }

    @Test
    public void switchesOffAndDeletesASchedule() {
        NativeCaller.UserSetdeviceOrderRecord(1001, 501, true, true, 8 * 60, 127);
        StandIn.settle();
        ActivityPlan a = openPlans();
        View row = a.plan_list_view.getAdapter().getView(0, null, a.plan_list_view);
        row.findViewById(R.id.list_switchButton).performClick();
        StandIn.settle();
        assertEquals("", firstPlan(a));
        ActivityPlan b = openPlans();
        // planTimes is static, so it holds what screen b loaded, and its schedule comes back with
        // enable 0.
        assertEquals(0, ((PlanTime) ActivityPlan.planTimes.get(0)).getEnable());

        // The listener is called directly with position 0; the row taken from screen a is passed
        // only as the view argument.
        b.plan_list_view.getOnItemLongClickListener().onItemLongClick(b.plan_list_view, row, 0, 0);
        b.myDialog.okButton.performClick();
        StandIn.settle();
        assertEquals(0, b.plan_list_view.getAdapter().getCount());
        assertEquals(View.VISIBLE, b.plan_tv_no.getVisibility());
        ActivityPlan c = openPlans();
        assertEquals(0, c.plan_list_view.getAdapter().getCount());
    }
}

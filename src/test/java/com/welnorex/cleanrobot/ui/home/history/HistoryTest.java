/*
 * Robolectric tests for ActivityHistory that record cleans on robot 1001 through RobotPlans, open
 * the history screen via the home menu, then check how records are grouped and totalled, how
 * deletes change the lists, and how a record's map image opens and zooms. Each test reaches the
 * screen through openHistory(), which keeps every controller it builds in opened so that close()
 * can tear them all down. Dates come from at() in the device's local time zone, and
 * StandIn.settle() follows every action so that replies have arrived before assertions.
 */
package com.welnorex.cleanrobot.ui.home.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNewMenu;
import com.welnorex.cleanrobot.util.SharedState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.RobotPlans;
import standin.StandIn;

/** Issue 9, history: records from 3005 grouped by month and day with totals, deletes (3006), images. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Holds every controller openHistory() builds, menus included, so none is left running after a
     * test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void selectRobot() {
        StandIn.reset();
        int uid = CloudAccounts.addAccount("history@example.com", "secret12");
        NativeCaller.SetUserInfo(uid, "token");
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Robot");
        NativeCaller.SelectedDeviceId(1001);
        // Lets selecting the device finish before SharedState is set and before any screen is
        // opened.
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

    /** The home screen's menu, then its history entry. */
    private ActivityHistory openHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHomeNewMenu.class);
        ActivityController<ActivityHomeNewMenu> m = Robolectric.buildActivity(ActivityHomeNewMenu.class, intent).setup();
        opened.add(m);
        // The click only queues an intent on the menu's shadow; the next line takes it and builds
        // the history screen from it.
        m.get().findViewById(R.id.ll_item_history).performClick();
        intent = shadowOf(m.get()).getNextStartedActivity();
        ActivityController<ActivityHistory> c = Robolectric.buildActivity(ActivityHistory.class, intent).setup();
        opened.add(c);
        // The screen asks for its records during setup, so settling delivers them before the
        // caller checks anything.
        StandIn.settle();
        return c.get();
    }

    /** Epoch seconds of a local date and time. */
    private static long at(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes seconds and milliseconds, so equal arguments always give equal times;
        // Calendar months start at 0, hence month - 1.
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        // Uses the default time zone, which keeps the computed day consistent with how the screen
        // groups records.
        return c.getTimeInMillis() / 1000;
    }

    /** A clean the robot ran, of the given minutes and hundredths of a square metre. */
    private static void clean(long begin, int minutes, int area) {
        // The end time is begin plus minutes times 60 seconds, so 30 gives a record 1800 seconds
        // long.
        RobotPlans.recordClean(1001, begin, begin + minutes * 60, area, 1);
    }

    /** The month sections: "yyyy-MM" title and the day list of each, newest first. */
    private static ViewGroup sections(ActivityHistory a) {
        // The scroll view's single child holds one section per month, newest first.
        return (ViewGroup) a.scrollView.getChildAt(0);
    }

    private static String month(ActivityHistory a, int i) {
        return ((TextView) sections(a).getChildAt(i).findViewById(R.id.history_line_yiny2)).getText().toString();
    }

    private static ListView days(ActivityHistory a, int i) {
        return sections(a).getChildAt(i).findViewById(R.id.history_listview);
    }

    private static String dayText(ListView days, int position, int id) {
        // Builds a fresh row from the adapter, so the text can be read without laying the list
        // out.
        View row = days.getAdapter().getView(position, null, days);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void pickDay(ActivityHistory a, int section, int position) {
        ListView list = days(a, section);
        // Passes the row as the clicked view, with both position and id equal to position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void deleteDialog(ActivityHistory a, int radio) {
        a.findViewById(R.id.history_img_delete).performClick();
        ((RadioButton) a.mHistoryDeleteDialog.findViewById(radio)).setChecked(true);
        // The dialog must be opened and a radio checked before confirm, or the confirm has no
        // choice to act on.
        a.mHistoryDeleteDialog.findViewById(R.id.dialog_btn_confirm).performClick();
        StandIn.settle();
    }

    @Test
    public void groupsByMonthAndDayWithTotals() {
        clean(at(2026, 3, 10, 9), 30, 1200);
        clean(at(2026, 3, 10, 15), 20, 800);
        clean(at(2026, 3, 12, 9), 10, 50);
        clean(at(2026, 2, 27, 9), 45, 2500);
        ActivityHistory a = openHistory();
        // Totals: 30 + 20 + 10 + 45 = 105 minutes, and 1200 + 800 + 50 + 2500 = 4550 hundredths,
        // shown as 45.5.
        assertEquals("105", a.history_time.getText().toString());
        assertEquals("45.5", a.history_area.getText().toString());
        assertEquals(2, sections(a).getChildCount());
        assertEquals("2026-03", month(a, 0));
        assertEquals("2026-02", month(a, 1));
        ListView march = days(a, 0);
        assertEquals(2, march.getAdapter().getCount());
        // Days in a month are newest first, so 03-12 comes before 03-10.
        assertEquals("03-12", dayText(march, 0, R.id.history_clean_date));
        assertEquals("0.5m", dayText(march, 0, R.id.history_clean_area));
        assertEquals("03-10", dayText(march, 1, R.id.history_clean_date));
        // Both cleans on 03-10 are merged: 1200 + 800 = 2000 hundredths gives 20.0m, and 30 + 20
        // minutes gives 50min.
        assertEquals("20.0m", dayText(march, 1, R.id.history_clean_area));
        assertEquals("50min", dayText(march, 1, R.id.history_clean_time));
    }

    @Test
    public void aSecondDayDeleteDeletesThatDay() {
        clean(at(2026, 3, 10, 9), 30, 1200);
        clean(at(2026, 3, 12, 9), 10, 500);
        clean(at(2026, 3, 14, 9), 20, 700);
        ActivityHistory a = openHistory();
        deleteDialog(a, R.id.dialog_checkbox_del_days);
        // Positions are newest first: 0 is 03-14, 1 is 03-12 and 2 is 03-10.
        pickDay(a, 0, 1); // 03-12
        a.dialogDele.findViewById(R.id.dialog_cp_btn_sure).performClick();
        StandIn.settle();
        // Only the chosen day is gone, leaving 03-14 and 03-10.
        assertEquals(2, days(a, 0).getAdapter().getCount());
        deleteDialog(a, R.id.dialog_checkbox_del_days);
        pickDay(a, 0, 0); // 03-14
        a.dialogDele.findViewById(R.id.dialog_cp_btn_sure).performClick();
        StandIn.settle();
        assertEquals(1, days(a, 0).getAdapter().getCount());
        assertEquals("03-10", dayText(days(a, 0), 0, R.id.history_clean_date));
    }

    @Test
    public void deletesThisMonthThenAll() {
        // One minute ago always falls in the current month, which the month delete removes,
        // leaving only the 2025-06 section.
        clean(System.currentTimeMillis() / 1000 - 60, 1, 100);
        clean(at(2025, 6, 1, 9), 30, 1200);
        ActivityHistory a = openHistory();
        assertEquals(2, sections(a).getChildCount());
        deleteDialog(a, R.id.dialog_checkbox_del_month);
        assertEquals(1, sections(a).getChildCount());
        assertEquals("2025-06", month(a, 0));
        // The popup under the delete button: all records.
        a.findViewById(R.id.history_img_delete).performLongClick();
        a.historyDeletePopupWindow.getContentView().findViewById(R.id.history_delete_tv_all).performClick();
        StandIn.settle();
        assertEquals(View.VISIBLE, a.history_tv_no.getVisibility());
        ActivityHistory b = openHistory();
        // A second screen opened afresh also shows the empty message, so the delete reached the
        // stored records and not only this list.
        assertEquals(View.VISIBLE, b.history_tv_no.getVisibility());
    }

    private static float scale(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // values[0] is the matrix's horizontal scale.
        return values[0];
    }

    @Test
    public void opensAndZoomsARecordsMapImage() {
        // A clean the robot really runs, then stops: it becomes the record.
        NativeCaller.DeviceAutoClean(1001, 1);
        StandIn.settle();
        NativeCaller.DeviceAutoClean(1001, 0);
        StandIn.settle();
        ActivityHistory a = openHistory();
        pickDay(a, 0, 0);
        StandIn.settle();
        ViewPager pager = a.imageDialog.findViewById(R.id.history_image_pager);
        // The pager only creates its pages once measured and laid out, so it is sized to 400 by
        // 400 by hand.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 400);
        ImageView page = pager.findViewById(R.id.img_share_history);
        assertTrue(page.getDrawable() instanceof BitmapDrawable);
        assertEquals(200, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
        page.performClick();
        // Idling the main looper lets the zoom dialog appear before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView zoomed = ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_image);
        assertNotNull(((BitmapDrawable) zoomed.getDrawable()).getBitmap());
        // Two fingers spread apart zoom the image in.
        float before = scale(zoomed);
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i <= 5; i++) {
            pc[0].x = pc[0].y = 100 - 20 * i;
            pc[1].x = pc[1].y = 200 + 20 * i;
            // Pointer index 1 goes into the action's index bits (shift 8), marking the second
            // finger going down.
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << 8) : MotionEvent.ACTION_MOVE;
            if (i == 0) {
                // The first finger must go down alone, with a pointer count of 1, before the
                // second finger's pointer-down.
                zoomed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            zoomed.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + 20 * i, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The fingers move from (100,100) and (200,200) to (0,0) and (300,300), so the distance
        // between them triples; the test asks only for more than 1.5 times the scale.
        assertTrue(scale(zoomed) > before * 1.5f);
    }
}

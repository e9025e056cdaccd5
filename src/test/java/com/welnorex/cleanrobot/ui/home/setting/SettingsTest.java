/*
 * Robolectric tests for the robot settings screens and for support, about and help. setUp signs a
 * user in and selects a robot, copying that choice into SharedState. Each test opens screens
 * through open, presses their views, and checks toasts, "cleanRobot" preferences and started
 * intents. What the robot kept is read back through RobotSettings or by opening a fresh
 * ActivityDeviceManage. Screens that update from their own threads are polled: the test sleeps in
 * short real-time steps and idles the main looper until the value appears, with a bounded wait.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.help.ActivityProblem;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.views.ControlView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.RobotSettings;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: device management, manual drive, support, about and help, through the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * tearDown destroys every controller listed here, so a test that destroys one itself removes
     * it first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private int did;

    @Before
    public void setUp() {
        StandIn.reset();
        did = selectRobot(CloudDevices.SN_PLAIN);
    }

    /** A signed-in user who has chosen one of the account's robots on the device list. */
    private static int selectRobot(String sn) {
        int uid = CloudAccounts.addAccount("user@example.com", "secret12");
        NativeCaller.SetUserInfo(uid, "token");
        CloudDevices.bind(uid, sn, "Robot");
        // SN_PLAIN maps to robot 1001 with version 1.0.3, and any other serial maps to 1002 with
        // 1.2.1. The SharedState fields are set by hand to match.
        int robot = sn.equals(CloudDevices.SN_PLAIN) ? 1001 : 1002;
        NativeCaller.SelectedDeviceId(robot);
        StandIn.settle();
        SharedState.currentDeviceId = robot;
        SharedState.deviceAlias = "Robot";
        SharedState.deviceSn = sn;
        SharedState.deviceVersion = sn.equals(CloudDevices.SN_PLAIN) ? "1.0.3" : "1.2.1";
        return robot;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        StandIn.settle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        StandIn.settle();
        return c.get();
    }

    private ActivityDeviceManage openDeviceManage(boolean update) {
        // as ActivityMenuSetting (update=false) and the home screen's upgrade prompt (true) do
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceManage.class);
        // forceUpgrade is always 0 here. update=true is what makes the screen offer a pending
        // firmware, and firmwareUpgradeInstallsTheOfferedVersion relies on that.
        return open(ActivityDeviceManage.class, i.putExtra("update", update).putExtra("forceUpgrade", 0));
    }

    private static int pref(String key) {
        // The default of -1 marks a key that was never written, so a setting that was never sent
        // can't pass for 0 or 1.
        return PrefsUtil.getInt2(RuntimeEnvironment.getApplication(), "cleanRobot", key, -1);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The clock's thread ticks every second: waits (up to 5 s) until it shows a time after {@code after}. */
    private static long shownSeconds(TextView clock, long after) throws Exception {
        // Makes at most 50 rounds 100 ms apart, about 5 s in all. Thread.sleep gives the clock's
        // thread real time, and idling the main looper then runs the label updates.
        long shown = 0;
        for (int i = 0; i < 50 && shown <= after; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            String text = clock.getText().toString();
            // An empty label counts as 0. If no later time appears, the last value read is
            // returned anyway and the caller's assertion fails.
            shown = text.isEmpty() ? 0 : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(text).getTime() / 1000;
        }
        return shown;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void robotClockTicksAndIsSetFromThePhone() throws Exception {
        ActivityDeviceManage a = openDeviceManage(false);
        // Before it is set, the robot clock reads the phone's time plus
        // RobotSettings.FACTORY_CLOCK_DRIFT, within 3 s. The second read waits for a tick after
        // the first one.
        long now = System.currentTimeMillis() / 1000;
        long first = shownSeconds(a.deveiceman_tv_time, 0);
        assertTrue(Math.abs(first - (now + RobotSettings.FACTORY_CLOCK_DRIFT)) <= 3);
        assertTrue(shownSeconds(a.deveiceman_tv_time, first) > first);

        // The confirmed dialog sets the robot to the phone's time, so the fresh screen must read
        // within 3 s of now, with the drift gone.
        a.findViewById(R.id.deviceman_divice_upgrade_time).performClick();
        a.myDialog.okButton.performClick();
        StandIn.settle();
        assertEquals(a.getString(R.string.set_success), toast());
        // the robot keeps the time: a new screen reads it back (3030)
        ActivityDeviceManage again = openDeviceManage(false);
        assertTrue(Math.abs(shownSeconds(again.deveiceman_tv_time, 0) - System.currentTimeMillis() / 1000) <= 3);
    }

    @Test
    public void settingsToggleOnTheRobot() {
        did = selectRobot(CloudDevices.SN_MEMORY); // a memory-map robot shows that row
        ActivityDeviceManage a = openDeviceManage(false);

        // The voice switch writes voiceMode 0 and disables the volume bar.
        a.findViewById(R.id.center_img_nicheng_go).performClick();
        StandIn.settle();
        assertEquals(0, pref("voiceMode"));
        assertFalse(a.deviceman_seekbar.isEnabled());

        a.findViewById(R.id.center_img_broken_clean).performClick();
        a.findViewById(R.id.deviceman_iv_memory_map).performClick();
        StandIn.settle();
        assertEquals(0, pref("historyMapEnable"));
        a.findViewById(R.id.center_img_broken_clean).performClick(); // after the memory map reply
        StandIn.settle();
        assertEquals(1, pref("brokenEnable"));

        a.findViewById(R.id.deviceman_img_wurao).performClick(); // on → off at once
        StandIn.settle();
        assertEquals(0, pref("wuraoEnable"));
        a.findViewById(R.id.deviceman_img_wurao).performClick(); // off → on after the confirm
        a.myDialog.okButton.performClick();
        StandIn.settle();
        assertEquals(1, pref("wuraoEnable"));

        // The confirmed reset leads to restartDialog, and its dialog_cp_btn_kik button starts
        // ActivityDeviceList.
        a.findViewById(R.id.deviceman_rl_divice_zero).performClick();
        a.myDialog.okButton.performClick();
        StandIn.settle();
        assertTrue(a.restartDialog.isShowing());
        a.restartDialog.findViewById(R.id.dialog_cp_btn_kik).performClick();
        assertEquals(ActivityDeviceList.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void volumeIsSentAndRestoredWhenRefused() {
        ActivityDeviceManage a = openDeviceManage(false);
        SeekBar bar = a.deviceman_seekbar;
        // setProgress alone does not call the tracking callbacks, so the test calls start and stop
        // around it as a drag would.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(3);
        drag.onStopTrackingTouch(bar);
        StandIn.settle();
        // Progress 3 is stored as volume 4, one above the bar's position.
        assertEquals(4, pref("volume"));

        ActivityDeviceManage b = openDeviceManage(false);
        assertEquals(3, b.deviceman_seekbar.getProgress());
        NativeCaller.SelectedDeviceId(0); // control released: the robot refuses the next setting
        StandIn.settle();
        drag = shadowOf(b.deviceman_seekbar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(b.deviceman_seekbar);
        b.deviceman_seekbar.setProgress(8);
        drag.onStopTrackingTouch(b.deviceman_seekbar);
        StandIn.settle();
        // On refusal the screen shows set_failed and moves the bar back to 3, and the stored
        // volume stays 4.
        assertEquals(b.getString(R.string.set_failed), toast());
        assertEquals(3, b.deviceman_seekbar.getProgress());
        assertEquals(4, pref("volume"));
    }

    @Test
    public void factoryResetRestoresDefaults() {
        // A schedule and voiceMode 0 are set first so that the reset has both to undo.
        NativeCaller.UserSetdeviceOrderRecord(did, 501, true, true, 8 * 60, 127);
        StandIn.settle();
        ActivityDeviceManage a = openDeviceManage(false);
        a.findViewById(R.id.center_img_nicheng_go).performClick();
        StandIn.settle();
        a.findViewById(R.id.deveiceman_rl_reset_setting).performClick();
        a.myDialog.okButton.performClick();
        StandIn.settle();
        // Runs main-looper tasks due within 1 s, so delayed work after the reset can show its
        // toast and restart the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(a.getString(R.string.reset_ok), toast());
        // After the reset, voiceMode is 1 and volume is 10 again.
        assertEquals(1, pref("voiceMode"));
        assertEquals(10, pref("volume"));
        Intent again = next(a);
        assertEquals(ActivityDeviceManage.class.getName(), again.getComponent().getClassName());
        // With a default of true, a missing extra fails the check, so the restart must pass
        // update=false explicitly.
        assertFalse(again.getBooleanExtra("update", true));
        // The reset robot has no schedules left.
        Activity plans = open(ActivityPlan.class, new Intent(RuntimeEnvironment.getApplication(), ActivityPlan.class));
        assertEquals(0, ((ListView) plans.findViewById(R.id.plan_list_view)).getAdapter().getCount());
    }

    @Test
    public void firmwareUpgradeInstallsTheOfferedVersion() throws Exception {
        // The offer is made before the screen opens with update=true, which is when upgradeDialog
        // appears.
        RobotSettings.offerFirmware(did, "1.0.5", 1 << 20, false);
        ActivityDeviceManage a = openDeviceManage(true);
        assertTrue(a.upgradeDialog.isShowing());
        a.upgradeDialog.findViewById(R.id.dialog_upgrade_btn_ok).performClick();
        // Confirming the upgrade swaps in dialogReboot, and once settled the newVersion flag reads
        // 0.
        assertTrue(a.dialogReboot.isShowing());
        StandIn.settle();
        assertEquals(0, pref("newVersion"));
        // Runs main-looper tasks due within 45 s, which covers the wait before update_success and
        // the start of the device list with isGetList=true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(a.getString(R.string.update_success), toast());
        Intent list = next(a);
        assertEquals(ActivityDeviceList.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getBooleanExtra("isGetList", false));

        ActivityDeviceManage after = openDeviceManage(false);
        // Makes up to 100 polls 20 ms apart, about 2 s.
        for (int i = 0; i < 100 && !"1.0.5".equals(PrefsUtil.getString2(after, "cleanRobot", "systemVersion")); i++) {
            Thread.sleep(20); // DeviceInfoCallback stores the 3022 reply from an io thread
        }
        assertEquals("1.0.5", PrefsUtil.getString2(after, "cleanRobot", "systemVersion"));
        // The account's device list, next time it is fetched, reports the new version.
        open(ActivityDeviceList.class, new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceList.class));
        // The device list's fetch refills BridgeService.devices, and its first entry now carries
        // the installed version.
        assertEquals("1.0.5", BridgeService.devices.get(0).getVersion());
    }

    @Test
    public void renameRefusesEmptyAndFilteredNames() {
        ActivityDeviceManage a = openDeviceManage(false);
        // Three refused names: a blank one, one with an underscore, and one ending in an emoji
        // written as a surrogate pair.
        for (String bad : Arrays.asList("  ", "my_robot", "Robot\uD83D\uDE00")) {
            a.findViewById(R.id.deviceman_rl_nichen).performClick();
            a.dialog_cp_et_msg.setText(bad);
            a.dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
            // A name that is empty after trim gets niceng_not_null and the others get
            // niceng_not_support. The dialog stays open, so it is dismissed by hand before the
            // next press reopens it.
            assertEquals(a.getString(bad.trim().isEmpty() ? R.string.niceng_not_null : R.string.niceng_not_support), toast());
            assertTrue(a.dialogNichen.isShowing());
            a.dialogNichen.dismiss();
        }
        a.findViewById(R.id.deviceman_rl_nichen).performClick();
        // A name with a space and a digit is accepted, shown at once, and copied into
        // SharedState.deviceAlias.
        a.dialog_cp_et_msg.setText("Kitchen 2");
        a.dialogNichen.findViewById(R.id.dialog_cp_btn_sure_email_warn).performClick();
        StandIn.settle();
        assertEquals(a.getString(R.string.update_info_success), toast());
        assertEquals("Kitchen 2", a.deviceman_nichen.getText().toString());
        assertEquals("Kitchen 2", SharedState.deviceAlias);

        a.findViewById(R.id.deviceman_rl_divice_choose).performClick(); // choose another robot
        assertEquals(ActivityDeviceList.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void manualDriveRepeatsWhileHeldAndStops() throws Exception {
        ActivityDeviceManualControl a = open(ActivityDeviceManualControl.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceManualControl.class));
        ControlView pad = a.findViewById(R.id.control_view);
        pad.draw(new Canvas(Bitmap.createBitmap(pad.getWidth(), pad.getHeight(), Bitmap.Config.ARGB_8888)));
        float cx = pad.getWidth() / 2f;
        float cy = pad.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A press a third of the height above the centre sends 1, the repeater sends 1 again, and
        // the release sends 5.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx, cy - pad.getHeight() / 3f, 0));
        // Held until the repeater's thread (every 500 ms) has resent the direction, up to 5 s.
        for (int i = 0; i < 100 && RobotSettings.drives(did).size() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, cx, cy - pad.getHeight() / 3f, 0));
        StandIn.flush();
        List<Integer> drives = RobotSettings.drives(did);
        // At least three commands: the first two are 1 and the last is the 5 from the release.
        assertTrue(drives.size() >= 3);
        assertEquals(Arrays.asList(1, 1), drives.subList(0, 2));
        assertEquals(5, (int) drives.get(drives.size() - 1));

        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_DOWN, cx + pad.getWidth() / 3f, cy, 0));
        StandIn.flush();
        assertEquals(3, (int) last(RobotSettings.drives(did))); // level with the centre: right
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1350, MotionEvent.ACTION_CANCEL, cx + pad.getWidth() / 3f, cy, 0));
        StandIn.flush();
        assertEquals(5, (int) last(RobotSettings.drives(did))); // a gesture taken away stops it too
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_DOWN, cx + pad.getWidth() / 3f, cy, 0));
        StandIn.flush();
        assertEquals(3, (int) last(RobotSettings.drives(did)));
        // remove(0) takes this activity, the only one opened, out of the list so that tearDown
        // doesn't destroy it a second time.
        opened.remove(0).pause().stop().destroy(); // leaving mid-press stops the robot
        StandIn.flush();
        assertEquals(5, (int) last(RobotSettings.drives(did)));
    }

    private static Integer last(List<Integer> l) {
        return l.get(l.size() - 1);
    }

    @Test
    public void supportCallsAfterTheFirstGrantAndMails() throws Exception {
        ActivitySupport s = open(ActivitySupport.class, new Intent(RuntimeEnvironment.getApplication(), ActivitySupport.class));
        // Because CALL_PHONE is denied, the press asks for the permission instead of calling.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        s.findViewById(R.id.support_rl_mobile).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(s).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric only records the request, so the test grants the permission and calls
        // onRequestPermissionsResult itself with request code 1.
        s.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The granted result opens a dialog, and its call button starts ACTION_CALL to tel:
        // followed by the phone_number string.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_phone_btn_call).performClick();
        Intent call = next(s);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + s.getString(R.string.phone_number), call.getDataString());
        s.findViewById(R.id.support_rl_mail).performClick();
        assertEquals("mailto", next(s).getData().getScheme());

        ActivityAbout about = open(ActivityAbout.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAbout.class));
        // The expected text comes from the package manager, so the test follows whatever
        // versionName the build has, which must not be empty.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertFalse(version.isEmpty());
        assertEquals(version, ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());
        about.findViewById(R.id.about_layout_com).performClick();
        assertEquals(about.getString(R.string.website), next(about).getDataString());
    }

    @Test
    public void helpQuestionsExpandToTheirAnswers() {
        ActivityProblem p = open(ActivityProblem.class, new Intent(RuntimeEnvironment.getApplication(), ActivityProblem.class));
        ExpandableListView list = p.findViewById(R.id.help_expend_listview);
        // There are four question groups, and a click at flat position 1 expands the second group.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        assertTrue(list.isGroupExpanded(1));
        shadowOf(Looper.getMainLooper()).idle();
        // After idling has laid out the new row, flat index 2 holds group 1's answer: group
        // headers 0 and 1 come first, and the child follows its header.
        TextView answer = list.getChildAt(2).findViewById(R.id.tv_child_name);
        assertEquals(p.getString(R.string.help_problem_content_2), answer.getText().toString());
    }
}

/*
 * Exercises the memory-map robot's home screen end to end, opened the way the device list opens
 * it. It is driven by clicks, dialog picks and map taps, and in one test by status messages fed
 * straight to NetJsonMessage. Visible texts, preferences and started screens are checked after
 * each step. Every action is followed by settle, which alternates StandIn.settle with a round trip
 * through the map view's event queue, so results from both have landed. open sets controller and
 * home, and close tears them down and detaches the screen from BridgeService's callback.
 */
package com.welnorex.cleanrobot.ui.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.ModeInfo;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManage;
import com.welnorex.cleanrobot.util.CacheFiles;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.RobotSettings;
import standin.RobotSim;
import standin.StandIn;

/** The home screen of a memory-map robot, opened as the device list opens it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeNew2Test {
    /**
     * The robot id handed to RobotSettings.offerFirmware.
     */
    static final int DID = 1002;
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Kept so close can take the screen through pause, stop and destroy; null when a test never
     * opened it.
     */
    ActivityController<ActivityHomeNew2> controller;
    ActivityHomeNew2 home;

    @Before
    public void signIn() {
        StandIn.reset();
        SharedState.reset();
        // The state a login leaves: the uid and the session token the device list logs in with.
        int uid = CloudAccounts.addAccount("ann@example.com", "secret-1");
        SharedState.userId = uid;
        SharedState.userToken = "t-" + uid;
        // Only the memory-map robot is bound, so the list's main button opens its home screen.
        CloudDevices.bind(uid, CloudDevices.SN_MEMORY, "Kitchen");
    }

    @After
    public void close() {
        if (controller != null) {
            // Runs the remaining lifecycle steps of the last opened screen.
            controller.pause().stop().destroy();
        }
        // The next test's answers must not reach this screen.
        BridgeService.setMessageCallbackInterface(null);
    }

    /** Opens the robot's home screen from the device list, with the intent the list starts. */
    void open() throws InterruptedException {
        ActivityDeviceList list = Robolectric.buildActivity(ActivityDeviceList.class,
                new Intent(app, ActivityDeviceList.class)).setup().get();
        StandIn.settle();
        // The list's main button starts the home screen; that intent is then used to build it, as
        // the list would.
        list.findViewById(R.id.devicelist_btn_in_or_howto_connect).performClick();
        StandIn.settle();
        controller = Robolectric.buildActivity(ActivityHomeNew2.class, shadowOf(list).getNextStartedActivity()).setup();
        // home must be set before settle, which reaches the map view through it.
        home = controller.get();
        settle();
    }

    /** Lets the stand-in, the map's GL thread and the main looper run until all are quiet. */
    void settle() throws InterruptedException {
        // Three rounds of StandIn and map-thread draining, then a final StandIn.settle.
        for (int i = 0; i < 3; i++) {
            StandIn.settle();
            CountDownLatch done = new CountDownLatch(1);
            // The latch counts down only when the map view runs this queued event; if that does
            // not happen within 10 s, the test fails.
            home.mDrawMapApi.mapView.queueEvent(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // A short 20 ms pause before the next round.
            Thread.sleep(20);
        }
        StandIn.settle();
    }

    void click(int id) throws InterruptedException {
        home.findViewById(id).performClick();
        settle();
    }

    void ok() throws InterruptedException {
        // Presses ok on the screen's own dialog, which the tests use to confirm actions.
        home.myDialog.okButton.performClick();
        settle();
    }

    /** Picks an entry of a grid in the dialog on top. */
    void pick(int gridId, int position) throws InterruptedException {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(gridId);
        // The grid gets no item view, only the position as both position and id.
        grid.performItemClick(null, position, position);
        settle();
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    String started() {
        // Each call consumes the next started intent, so calls must follow the order of starts.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    /** A tap on the map, as the finger gives it. */
    void tap(float x, float y) throws InterruptedException {
        // Down and up share the down time t, with up 50 ms later at the same point, forming a tap
        // rather than a drag.
        long t = SystemClock.uptimeMillis();
        home.mDrawMapApi.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        home.mDrawMapApi.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void connectsAndShowsTheRobotsStatus() throws Exception {
        open();
        // No warning banner right after connecting.
        assertEquals(View.GONE, home.mHomeWarnLayout.getVisibility());
        assertEquals("Auto clean", home.mStatusText.getText().toString());
        assertEquals("Start", text(R.id.home_clean_text));
        assertEquals("Normal", text(R.id.home_power_mode_text));
        // On the dock and charging: the battery is animated.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gif_battery).getVisibility());
    }

    @Test
    public void startsPausesMopsAndReturnsToTheDock() throws Exception {
        open();
        // Each press of the clean button toggles between cleaning and paused.
        click(R.id.home_clean_layout);
        assertEquals("Pause", text(R.id.home_clean_text));
        click(R.id.home_clean_layout);
        assertEquals("Start", text(R.id.home_clean_text));
        click(R.id.home_more_layout);
        // Entry 1 of the clean-mode grid switches to mopping and starts it at once.
        pick(R.id.dialog_clean_mode_grid_view, 1);
        assertEquals("Mopping", home.mStatusText.getText().toString());
        assertEquals("Pause", text(R.id.home_clean_text));
        // Back is followed by ok on the screen's dialog, after which the status is auto clean
        // again.
        home.onBackPressed();
        ok();
        assertEquals("Auto clean", home.mStatusText.getText().toString());
        click(R.id.home_charge_layout);
        // Recharge also needs ok, after which the charge button offers to stop recharging.
        ok();
        assertEquals("Stop recharge", text(R.id.home_charge_text));
    }

    @Test
    public void plansAnAreaOnTheStoredMapAndCleansIt() throws Exception {
        open();
        // The area icon opens the edit bar on the stored map.
        click(R.id.home_area_image);
        assertEquals(View.VISIBLE, home.mEditLayout.getVisibility());
        click(R.id.home_add_layout);
        // Adding, then saving, leaves one clean area and shows the area edit bar.
        click(R.id.home_save_layout);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_area_edit_layout).getVisibility());
        assertEquals(1, home.mDrawMapApi.getCleanArea());
        // Cleaning now reports the saved area.
        click(R.id.home_clean_layout);
        assertEquals("Area clean", home.mStatusText.getText().toString());
        assertEquals("Pause", text(R.id.home_clean_text));
    }

    @Test
    public void cleansATappedSpot() throws Exception {
        open();
        // Choosing spot mode already shows Spot clean, before any tap.
        click(R.id.home_spot_image);
        assertEquals("Spot clean", home.mStatusText.getText().toString());
        // The GL surface the phone gives the map: 600 x 600 pixels.
        home.mDrawMapApi.mapView.renderer.onSurfaceChanged(null, 600, 600);
        // (300, 300) is the centre of that surface.
        tap(300, 300);
        // Cleaning starts at the tapped spot, and title_back is visible.
        click(R.id.home_clean_layout);
        assertEquals("Pause", text(R.id.home_clean_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.title_back).getVisibility());
    }

    @Test
    public void drawsAVirtualWallWhileCleaningAndGoesOn() throws Exception {
        open();
        // The wall is drawn after cleaning has started.
        click(R.id.home_clean_layout);
        click(R.id.home_wall_image);
        assertEquals(View.VISIBLE, home.mEditLayout.getVisibility());
        assertEquals("Set virtual walls", home.mStatusText.getText().toString());
        click(R.id.home_add_layout);
        click(R.id.home_save_layout);
        // Saving closes the edit bar and leaves one item counted by countItems(true), and cleaning
        // keeps going.
        assertEquals(View.GONE, home.mEditLayout.getVisibility());
        assertEquals(1, home.mDrawMapApi.mapView.countItems(true));
        assertEquals("Pause", text(R.id.home_clean_text));
    }

    @Test
    public void setsPowerQuietTwiceAndVoice() throws Exception {
        open();
        click(R.id.home_power_mode_layout);
        // Power grid entry 2 is Strong.
        pick(R.id.dialog_power_mode_grid_view, 2);
        assertEquals("Strong", text(R.id.home_power_mode_text));
        click(R.id.home_more_layout);
        pick(R.id.dialog_clean_mode_grid_view, 4);
        // Clean-mode entry 4 writes wuraoEnable as 0; the default of 1 makes the write visible.
        assertEquals(0, PrefsUtil.getInt2(app, "cleanRobot", "wuraoEnable", 1));
        click(R.id.home_more_layout);
        pick(R.id.dialog_clean_mode_grid_view, 5);
        // Entry 5 needs ok before mCleanModeList marks it enabled.
        ok();
        assertTrue(((ModeInfo) home.mCleanModeList.get(5)).isEnable());
        click(R.id.home_more_layout);
        // The voice switch sits in the same dialog and sets both mVoiceEnabled and the voiceMode
        // preference to 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.home_voice_switch_layout).performClick();
        settle();
        assertEquals(0, home.mVoiceEnabled);
        assertEquals(0, PrefsUtil.getInt2(app, "cleanRobot", "voiceMode", 1));
    }

    @Test
    public void offersTheFirmwareUpdateAndResetsTheMap() throws Exception {
        // Registered before open, so the offer is in place when the screen first loads.
        RobotSettings.offerFirmware(DID, "1.3.0", 4096, false);
        open();
        // The map id before the reset, for comparison once cleaning restarts.
        int mapId = home.mDrawMapApi.mapId;
        click(R.id.home_more_layout);
        // Setting grid entry 0 followed by ok resets the map, which a toast reports.
        pick(R.id.dialog_setting_grid_view, 0);
        ok();
        assertEquals("The map was reset", ShadowToast.getTextOfLatestToast());
        click(R.id.home_clean_layout);
        // The next clean run uses a new map id.
        assertTrue(home.mDrawMapApi.mapId != mapId);
        click(R.id.home_more_layout);
        // Clean-mode entry 7 with ok opens the device management screen.
        pick(R.id.dialog_clean_mode_grid_view, 7);
        ok();
        assertEquals(ActivityDeviceManage.class.getName(), started());
    }

    @Test
    public void showsTheStoredMapAndCachesItForTheNextVisit() throws Exception {
        open();
        assertTrue(home.mDrawMapApi.hasMap());
        assertTrue(home.mDrawMapApi.mapId > 0);
        // The bytes of the map on screen, compared below with what is cached.
        byte[] shown = home.mDrawMapApi.rawData;
        // Stopping the screen writes the map to the globalMap cache; the loop waits up to 100 x 20
        // ms, 2 s, for it to appear.
        controller.pause().stop();
        for (int i = 0; i < 100 && CacheFiles.loadObject(app, "globalMap") == null; i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(shown, (byte[]) CacheFiles.loadObject(app, "globalMap"));
        // Reopening replaces controller and home; the new screen shows a map again.
        open();
        assertTrue(home.mDrawMapApi.hasMap());
    }

    @Test
    public void showsFaultsAndTheConnectionBanner() throws Exception {
        open();
        // The injected fault shows in the warning banner with its text.
        RobotSim.fault(1, 501);
        settle();
        assertEquals(View.VISIBLE, home.mHomeWarnLayout.getVisibility());
        assertEquals("Wheel lifted", home.mHomeWarnText.getText().toString());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the connectivity broadcast replaces the fault text with the
        // disconnected text.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertEquals("The network is disconnected", home.mHomeWarnText.getText().toString());
        // The banner's button leads to ActivityConnectHelp.
        click(R.id.home_warn_button);
        assertEquals(ActivityConnectHelp.class.getName(), started());
    }

    void status(int workMode, int battery, int charging, int cleanSize, int power) {
        // Builds a cmdId 3500 reply and passes it straight to NetJsonMessage on the test thread,
        // skipping StandIn; fields other than the parameters are fixed, with cleanTime at 7.
        home.NetJsonMessage(3500, "{\"cmdId\":3500,\"result\":0,\"errstr\":\"\",\"info\":{\"areaCleanFlag\":1,"
                + "\"cleanTime\":7,\"battary\":" + battery + ",\"cleanSize\":" + cleanSize + ",\"chargeStatus\":"
                + charging + ",\"workMode\":" + workMode + ",\"cleanPerference\":" + power + ",\"repeatClean\":0,"
                + "\"map_head_id\":1,\"type\":0,\"faultCode\":0}}");
    }

    int batteryIcon() {
        // Returns the resource id the battery image's drawable was created from, read through its
        // shadow.
        return shadowOf(((android.widget.ImageView) home.findViewById(R.id.home_img_battery)).getDrawable())
                .getCreatedFromResId();
    }

    @Test
    public void statusRulesPickWhatTheScreenShows() throws Exception {
        open();
        // workMode 30 shows Area clean with the clean button on Pause; cleanTime 7 shows as 07,
        // power 3 as Strong, and battery 130 as power_mid.
        status(30, 130, 0, 1234, 3);
        assertEquals("Area clean", home.mStatusText.getText().toString());
        assertEquals("Pause", text(R.id.home_clean_text));
        // The area values fit cleanSize divided by 100 to one decimal: 1234 gives 12.3, and 50
        // below gives 0.5.
        assertEquals("12.3", text(R.id.home_area_num_text));
        assertEquals("07", text(R.id.home_tv_time));
        assertEquals("Strong", text(R.id.home_power_mode_text));
        assertEquals(R.drawable.power_mid, batteryIcon());
        // workMode 36 shows Mopping, power 1 shows Eco, and battery 4 shows power_full.
        status(36, 4, 0, 50, 1);
        assertEquals("Mopping", home.mStatusText.getText().toString());
        assertEquals("0.5", text(R.id.home_area_num_text));
        assertEquals("Eco", text(R.id.home_power_mode_text));
        assertEquals(R.drawable.power_full, batteryIcon());
        // workMode 5 offers Stop recharge, resets the clean button to Start, and shows the battery
        // animation even with charging 0.
        status(5, 2, 0, 0, 2);
        assertEquals("Stop recharge", text(R.id.home_charge_text));
        assertEquals("Start", text(R.id.home_clean_text));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_gif_battery).getVisibility());
    }

    @Test
    public void opensTheMenuAndGoesHomeOnBack() throws Exception {
        open();
        // The menu opens as a separate screen.
        click(R.id.title_menu);
        assertEquals(ActivityHomeNewMenu.class.getName(), started());
        home.onBackPressed();
        // Back starts a CATEGORY_HOME intent instead of finishing, so the screen is not finishing
        // afterwards.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(home.isFinishing());
    }
}

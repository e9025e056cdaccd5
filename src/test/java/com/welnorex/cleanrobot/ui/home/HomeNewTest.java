/*
 * Robolectric tests that drive ActivityHomeNew against the StandIn robot and cloud, then check the
 * activity's views and fields after each action. setUp clears StandIn, binds one account to one
 * device, fills SharedState and selects device 1001 as the device list would, then open() builds
 * the screen and waits for its map. Actions go through click() or pass(), which end with
 * StandIn.settle() so that replies and pushes have reached the screen before any assertion. Some
 * tests step on to the menu, history or settings screens by replaying the intent the home screen
 * started, and tearDown destroys only the home controller.
 */
package com.welnorex.cleanrobot.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.map.view.MapSurfaceView;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import launcher.Host;
import standin.CloudAccounts;
import standin.CloudDevices;
import standin.RobotSim;
import standin.RobotSettings;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: the home screen of an ordinary robot, driven through the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewTest {
    /**
     * Replaced by open(), so it always holds the home screen that tearDown must close.
     */
    private ActivityController<ActivityHomeNew> controller;
    private ActivityHomeNew home;

    @Before
    public void setUp() {
        // Clears every account, device and recorded clean from the previous test before any new
        // ones are added.
        StandIn.reset();
        int uid = CloudAccounts.addAccount("home@example.com", "secret12");
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        NativeCaller.SetUserInfo(uid, "token");
        // What the device list does for the robot picked (DeviceListController).
        SharedState.userId = uid;
        // The same id 1001 is passed to NativeCaller below; a mismatch would point the screen at a
        // different robot than the one the library talks to.
        SharedState.currentDeviceId = 1001;
        SharedState.deviceAlias = "Kitchen";
        SharedState.deviceVersion = "1.0.3";
        SharedState.firmwareVersion = "1.0";
        NativeCaller.SelectedDeviceId(1001);
        // Must come after SharedState is filled, because the activity reads the selected robot
        // while it is created.
        open();
    }

    private void open() {
        // setup() runs create, start, resume and visible in order, so the screen is fully shown
        // when this returns.
        controller = Robolectric.buildActivity(ActivityHomeNew.class, new Intent()).setup();
        home = controller.get();
        StandIn.settle();
        // The result is ignored here; mapDecodedAndCachedForReturn asserts it. The call still
        // blocks for up to about 10 seconds until the map is initialised.
        mapShown();
        // The view size the GL host reports in onSurfaceChanged (Robolectric draws no GL frame).
        MapSurfaceView.mViewWidth = 320;
        MapSurfaceView.mViewHeight = 480;
        MapSurfaceView.mViewMaxOutLine = 480;
    }

    @After
    public void tearDown() {
        // Settling afterwards lets work the destroyed screen left pending finish before the next
        // test resets StandIn.
        controller.pause().stop().destroy();
        StandIn.settle();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    private String str(int id) {
        return home.getString(id);
    }

    private static void click(View view) {
        // performClick runs the listener synchronously on the test thread, and settle then
        // delivers the robot's reply.
        view.performClick();
        StandIn.settle();
    }

    /** Presses a control that starts a screen, and starts that screen as the system would. */
    private static <T extends Activity> T follow(Activity from, View control, Class<T> cls) {
        click(control);
        // getNextStartedActivity takes the intent off the source's queue, so each control should
        // be followed only once.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private void confirm() {
        // Presses OK on whichever dialog myDialog holds at that moment, so it must follow the
        // click that opened that dialog.
        click(home.myDialog.okButton);
    }

    @Test
    public void connectShowsStatus() {
        // State right after connecting: auto mode, start label, an enabled (fully opaque) clean
        // control and a two-digit clean time of zero.
        assertEquals(1, home.areaCleanFlag);
        assertEquals(str(R.string.clean_auto), text(home.home_tv_clean_mode));
        assertEquals(str(R.string.start), text(home.home_tv_clean));
        assertEquals(1f, home.home_iv_clean.getAlpha(), 0f);
        assertEquals("00", text(home.home_tv_clean_time));
        assertEquals(null, home.mGlobalView.getBackground());
    }

    @Test
    public void startPauseAndCharge() {
        // The first press starts and the second pauses; each sets its own status value and swaps
        // the label between pause and start.
        click(home.home_iv_clean);
        assertEquals(1, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.pause), text(home.home_tv_clean));
        click(home.home_iv_clean);
        assertEquals(4, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.start), text(home.home_tv_clean));
        // Charge asks before acting; the second press offers to cancel the return instead, and
        // confirming it brings the status back to 0.
        click(home.home_iv_charge);
        assertEquals(str(R.string.dialog_charge), text(home.myDialog.messageView));
        confirm();
        assertEquals(5, home.currentDeviceWorkStatus);
        click(home.home_iv_charge);
        assertEquals(str(R.string.dialog_charge_canlce), text(home.myDialog.messageView));
        confirm();
        assertEquals(0, home.currentDeviceWorkStatus);
    }

    /** Lets the phone's clock run: the robot works on by itself and pushes what changes. */
    private static void pass(int seconds) {
        // idleFor moves Robolectric's main-looper clock forward and runs every message due by
        // then, which is what lets the robot's timed work advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        StandIn.settle();
    }

    @Test
    public void cleanRunsOnItsOwnDocksAndIsRecorded() {
        click(home.home_iv_clean);
        // After 60 seconds the clean time reads "01", the minutes shown with two digits.
        pass(60);
        assertEquals("01", text(home.home_tv_clean_time));
        String area = text(home.home_tv_clean_area);
        pass(10);
        // The area only grows while cleaning, so a later reading must be strictly larger.
        assertTrue(Float.parseFloat(text(home.home_tv_clean_area)) > Float.parseFloat(area));
        click(home.home_iv_charge);
        confirm();
        // While returning, the charge control offers to cancel; once docked it reads charge again.
        assertEquals(str(R.string.pl_charge_cancel), text(home.home_tv_charge));
        pass(60);
        assertEquals(0, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.charge), text(home.home_tv_charge));
        // The last area on the home screen must equal the area the history screen shows for this
        // single clean.
        area = text(home.home_tv_clean_area);
        ActivityHomeNewMenu menu = follow(home, home.home_rl_img_menu, ActivityHomeNewMenu.class);
        ActivityHistory history = follow(menu, menu.ll_item_history, ActivityHistory.class);
        StandIn.settle();
        assertEquals("1", text(history.history_time));
        assertEquals(area, text(history.history_area));
    }

    @Test
    public void edgeCleanFromMoreMenu() {
        // Edge cleaning starts straight from the more popup without a confirm dialog and shows the
        // stop label.
        click(home.findViewById(R.id.home_iv_more));
        click(home.moreWindow.cornersLayout);
        assertEquals(25, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.corners), text(home.home_tv_clean_mode));
        assertEquals(str(R.string.stop), text(home.home_tv_clean));
    }

    @Test
    public void areaAddSaveAndStart() {
        // Area choose opens the plan panel; adding and saving one area switches the mode label to
        // area cleaning before start is pressed.
        click(home.home_iv_mode_area_choose);
        assertEquals(View.VISIBLE, home.home_ll_vwall_plan.getVisibility());
        click(home.findViewById(R.id.home_iv_wall_add));
        click(home.findViewById(R.id.home_iv_wall_save));
        assertEquals(str(R.string.area_clean), text(home.home_tv_clean_mode));
        click(home.home_iv_clean);
        assertEquals(30, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.stop), text(home.home_tv_clean));
    }

    @Test
    public void virtualWallSaved() {
        // Walls are edited while a clean runs; saving shows a toast and leaves the status at 1, so
        // saving does not stop the clean.
        click(home.home_iv_clean);
        click(home.findViewById(R.id.home_button_mode_area));
        assertEquals(str(R.string.wall_manager), text(home.home_tv_clean_mode));
        click(home.findViewById(R.id.home_iv_wall_add));
        click(home.findViewById(R.id.home_iv_wall_save));
        assertEquals(str(R.string.vwall_mage_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, home.currentDeviceWorkStatus);
        // The robot resumes on its own while walls are edited: the mode-conflict dialog leaves the editor.
        click(home.findViewById(R.id.home_button_mode_area));
        // Sent directly, as if the robot had resumed by itself, to raise the mode-conflict dialog
        // while the wall editor is open.
        NativeCaller.DeviceAutoClean(1001, 1);
        StandIn.settle();
        click(home.modeConflictDialog.findViewById(R.id.dialog_cp_btn_kik));
        assertEquals(str(R.string.clean_auto), text(home.home_tv_clean_mode));
        assertEquals(View.GONE, home.home_ll_vwall_plan.getVisibility());
    }

    @Test
    public void navigateToTappedPoint() {
        // The tap at (200, 200) lies inside the 320 by 480 view size that open() set, so it
        // converts to a map point before start is pressed.
        click(home.findViewById(R.id.home_button_mode_point));
        long t = SystemClock.uptimeMillis();
        float x = 200;
        float y = 200;
        // Down and up 10 ms apart at the same place count as a tap rather than a drag.
        home.mGlobalView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        home.mGlobalView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        click(home.home_iv_clean);
        assertEquals(7, home.currentDeviceWorkStatus);
        assertEquals(str(R.string.pause), text(home.home_tv_clean));
    }

    @Test
    public void powerQuietVoiceAndFind() {
        click(home.home_iv_eco);
        click(home.cleanPreferencePopupWindow.powerfulLayout);
        assertEquals(str(R.string.powerful), text(home.home_tv_eco));
        click(home.findViewById(R.id.home_iv_more));
        click(home.moreWindow.quietLayout);
        // The read defaults to 1, so 0 proves the quiet setting was written to the cleanRobot
        // preferences.
        assertEquals(0, PrefsUtil.getInt2(home, "cleanRobot", "wuraoEnable", 1));
        click(home.moreWindow.voiceButton);
        assertEquals(0, home.voiceMode);
        click(home.moreWindow.twiceLayout);
        // The twice-clean option takes effect only after its confirm dialog is accepted.
        confirm();
        assertEquals(1, home.twiceEnable);
    }

    /** Maps are parsed on the map view's GL thread and cached on an Rx thread: waits for them. */
    private static boolean eventually(java.util.function.BooleanSupplier done) {
        // Polls up to 500 times with 20 ms sleeps, about 10 seconds in all; an interrupt ends the
        // wait early, and the final check decides the result.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        return done.getAsBoolean();
    }

    private boolean mapShown() {
        return eventually(() -> home.mGlobalView.isMapInitialized());
    }

    @Test
    public void mapDecodedAndCachedForReturn() {
        assertTrue(mapShown());
        // Stopping the screen triggers the cache write, which happens on another thread, hence the
        // poll for the stored globalMap.
        controller.pause().stop();
        StandIn.settle();
        assertTrue(eventually(() -> CacheFiles.loadObject(home, "globalMap") != null));
        controller.destroy();
        // Only create() is run, so the map must already be initialised from the cache before the
        // screen starts or resumes.
        controller = Robolectric.buildActivity(ActivityHomeNew.class, new Intent()).create();
        home = controller.get();
        assertTrue(mapShown());
        // Brings the new screen fully up so tearDown can pause, stop and destroy it in order.
        controller.start().resume().visible();
    }

    @Test
    public void faultBannerThenNoNetworkAndConnectHelp() {
        // The fault push shows the banner with the bumper message before the network goes.
        RobotSim.fault(1, 510);
        StandIn.settle();
        assertEquals(View.VISIBLE, home.home_rl_warn.getVisibility());
        assertEquals(str(R.string.fault_bumper_struct), text(home.home_tv_warn));
        // The phone loses every network: no mobile data, and Wi-Fi switched off.
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        ((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // One second of main-looper time lets the screen react to the connectivity change and
        // replace the banner text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(str(R.string.check_net_is_disconnected), text(home.home_tv_warn));
        assertFalse(NativeCaller.NetConnctStatus());
        // Start reaches no robot: no answer comes, and the app's timeout tells the user.
        click(home.home_iv_clean);
        // Nine seconds is enough for the screen's own reply timeout to fire, since no answer ever
        // comes; the status stays at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        StandIn.settle();
        assertEquals(str(R.string.please_check_net), ShadowToast.getTextOfLatestToast());
        assertEquals(0, home.currentDeviceWorkStatus);
        click(home.btn_connect_again);
        Intent next = shadowOf(home).getNextStartedActivity();
        Host host = new Host();
        // Host runs the started intent and whatever it leads to; the help screen must be on top
        // afterwards.
        host.start(next);
        host.run(2000);
        assertTrue(host.top() instanceof ActivityConnectHelp);
    }

    @Test
    public void firmwareUpdatePrompt() {
        // Offering 1.0.4 against the 1.0.3 set in setUp, then asking for global info, lets the
        // home screen learn of the update before the more popup is opened.
        RobotSettings.offerFirmware(1001, "1.0.4", 1000, false);
        NativeCaller.GetdeviceGlobalInfo(1001);
        StandIn.settle();
        click(home.findViewById(R.id.home_iv_more));
        click(home.moreWindow.updateLayout);
        assertEquals(str(R.string.has_new_dev_version), text(home.myDialog.messageView));
        confirm();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Defaults to false, so true proves the started screen was told to update.
        assertTrue(next.getBooleanExtra("update", false));
    }

    @Test
    public void appUpdatePromptForNewerControlVersion() {
        controller.pause().stop().destroy();
        // Set to 1.1 before reopening, so the new screen sees it while it is created and prompts
        // at once.
        SharedState.firmwareVersion = "1.1";
        open();
        assertEquals(str(R.string.has_new_version), text(home.myDialog.messageView));
        // With cancel hidden the prompt can only be accepted.
        assertEquals(View.GONE, home.myDialog.cancelButton.getVisibility());
    }

    @Test
    public void menuAndSettingsMenu() {
        ActivityHomeNewMenu menu = follow(home, home.home_rl_img_menu, ActivityHomeNewMenu.class);
        Activity setting = follow(menu, menu.ll_item_setting, ActivityMenuSetting.class);
        click(setting.findViewById(R.id.setting_rl_advance));
        Intent next = shadowOf(setting).getNextStartedActivity();
        // Defaults to true, so false proves the extra was set explicitly to false.
        assertEquals(false, next.getBooleanExtra("update", true));
    }

    /** A status report as the library hands it over (3002). */
    private void status(int workMode, int cleanSize) {
        // Fed straight into NetMessage, bypassing the robot; cleanSize is in hundredths of a
        // square metre, so 50 shows as 0.5 and 1234 as 12.3.
        home.NetMessage(3002, 0, "{\"cmdId\":3002,\"result\":0,\"errstr\":\"\",\"info\":{\"areaCleanFlag\":1,"
                + "\"cleanTime\":7,\"battary\":2,\"cleanSize\":" + cleanSize + ",\"chargeStatus\":0,\"workMode\":" + workMode + "}}", null, 0);
        StandIn.settle();
    }

    @Test
    public void workModeRules() {
        // The robot is let go, so only the reports below reach the screen.
        NativeCaller.SelectedDeviceId(0);
        status(36, 50);
        assertEquals(str(R.string.mopping_clean), text(home.home_tv_clean_mode));
        assertEquals(str(R.string.stop), text(home.home_tv_clean));
        assertEquals("0.5", text(home.home_tv_clean_area));
        status(37, 1234);
        assertEquals(str(R.string.start), text(home.home_tv_clean));
        assertEquals("12.3", text(home.home_tv_clean_area));
        status(21, 0);
        assertEquals(str(R.string.puntual), text(home.home_tv_clean_mode));
        assertEquals(str(R.string.pl_charge_cancel), text(home.home_tv_charge));
        // At alpha 0.35 the clean control reads as disabled, and charge offers to cancel the
        // return.
        assertEquals(0.35f, home.home_iv_clean.getAlpha(), 0f);
        // Switching to a new mode from the return restores the controls, which the two checks at
        // the end of this test confirm.
        status(31, 0);
        assertEquals(str(R.string.area_clean), text(home.home_tv_clean_mode));
        assertEquals(str(R.string.area_clean_edit), text(home.home_tv_mode_area_choose));
        // Leaving the return: the controls are usable again and the charge button charges.
        assertEquals(1f, home.home_iv_clean.getAlpha(), 0f);
        assertEquals(str(R.string.charge), text(home.home_tv_charge));
    }

    private void fault(int type, int code) {
        // Settling right away delivers the fault push before the banner is checked.
        RobotSim.fault(type, code);
        StandIn.settle();
    }

    @Test
    public void faultCodeRules() {
        fault(0, 150);
        // For this fault the code is appended to the message text.
        assertEquals(str(R.string.fault_give_back) + " faultCode = 150", text(home.home_tv_warn));
        fault(3, 2100);
        assertEquals(str(R.string.fault_broken_go_home), text(home.home_tv_warn));
        assertEquals(str(R.string.pl_charge_cancel), text(home.home_tv_charge));
        // Charge is dimmed and relabelled to cancel while the robot goes home after a fault.
        assertEquals(0.35f, home.home_iv_charge.getAlpha(), 0f);
        fault(3, 2101);
        assertEquals(str(R.string.duandian_back), text(home.home_tv_warn));
        // The reconnect button is reused as cancel-task for this fault.
        assertEquals(str(R.string.cancel_task), text(home.btn_connect_again));
        assertEquals(View.VISIBLE, home.btn_connect_again.getVisibility());
        fault(3, 0);
        // A code of 0 clears the fault and hides the banner, but as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, home.home_rl_warn.getVisibility());
    }
}

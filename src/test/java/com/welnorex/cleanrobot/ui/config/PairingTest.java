/*
 * Drives robot pairing through the real screens: the device list, the power-on guide, the Wi-Fi
 * form and the access-point pairing screen. It then checks the phone's network, the account's
 * devices and the screen opened on success. Each test starts from reset shared state and a fresh
 * cloud account. next hands one screen's started intent to the following screen and stops the old
 * one, and await polls a condition while letting StandIn settle. configure builds the pairing
 * screen directly from its intent extras, for tests that skip the earlier steps.
 */
package com.welnorex.cleanrobot.ui.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    private int uid;

    @Before
    public void logIn() {
        // Static state outlives a single test, so StandIn, the device list and SharedState are all
        // cleared before the new account is made.
        StandIn.reset();
        BridgeService.devices.clear();
        SharedState.reset();
        uid = CloudAccounts.addAccount("bob@example.com", "secret2");
        SharedState.userId = uid;
        // userId and userToken form the session that configure later hands to
        // NativeCaller.SetUserInfo.
        SharedState.userToken = "t-" + uid;
        // Both location permissions are granted before any screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static void await(String what, BooleanSupplier done, int seconds) {
        // The deadline is computed in long arithmetic: with seconds 40 it lies 40000 ms ahead.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean()) {
            // Fails only once the deadline has passed, so a condition met on the last poll still
            // succeeds.
            if (System.currentTimeMillis() > end) {
                fail("no " + what + " after " + seconds + " s");
            }
            // Each round lets StandIn settle and sleeps 100 ms before checking again.
            StandIn.settle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the screen the previous one asked for and moves the previous one to the back. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> type) {
        // Pops the intent the previous screen started; the class check fails the test if a
        // different screen was asked for.
        Intent intent = shadowOf(from.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from that intent carries its extras to the new screen.
        ActivityController<T> to = Robolectric.buildActivity(type, intent).setup();
        // Stopping the old screen runs its onPause and onStop, as when a real screen is covered.
        from.pause().stop();
        StandIn.settle();
        return to;
    }

    private static boolean dialogSays(int textId, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing dialog or view makes the check false instead of throwing.
        TextView view = d == null ? null : d.findViewById(textId);
        // Needs the dialog still showing and the text equal in full.
        return view != null && d.isShowing() && text.equals(view.getText().toString());
    }

    private static String phoneSsid() {
        // Reads the phone's current SSID through the app's NetworkUtil.
        return new NetworkUtil(RuntimeEnvironment.getApplication()).getWifiSsid();
    }

    /** Opens the pairing screen as the home Wi-Fi screen does, the session being online. */
    private ActivityController<ActivityConfigingAP> configure(String password) {
        // The session ids set in logIn are handed to NativeCaller before the screen is built.
        NativeCaller.SetUserInfo(SharedState.userId, SharedState.userToken);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityConfigingAP.class);
        intent.putExtra("ssid", CloudDevices.HOME_SSID);
        intent.putExtra("password", password);
        intent.putExtra("sLocalIp", "192.168.1.23");
        return Robolectric.buildActivity(ActivityConfigingAP.class, intent).setup();
    }

    @Test
    public void ordinaryRobotIsPairedFromTheListAndItsHomeOpens() {
        ActivityController<ActivityDeviceList> list = Robolectric.buildActivity(ActivityDeviceList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceList.class)).setup();
        StandIn.settle();
        // Dismisses the first-use hint shown for an empty account; the main button then opens the
        // add flow.
        list.get().findViewById(R.id.title_tv_know_connect).performClick();
        list.get().findViewById(R.id.devicelist_btn_in_or_howto_connect).performClick();

        ActivityController<ActivityConfigGifGuide> guide = next(list, ActivityConfigGifGuide.class);
        Activity g = guide.get();
        // The guide stays disabled until its countdown ends; await allows up to 8 s of real time.
        assertFalse(g.findViewById(R.id.guide_rl_guide).isEnabled());
        await("end of the power-on countdown", () -> g.findViewById(R.id.guide_rl_guide).isEnabled(), 8);
        // The countdown label ends at (0s).
        assertEquals("(0s)", ((TextView) g.findViewById(R.id.guide_time)).getText().toString());
        g.findViewById(R.id.guide_rl_guide).performClick();
        g.findViewById(R.id.guide_btn_next).performClick();

        ActivityController<ActifityConfigWifi> wifi = next(guide, ActifityConfigWifi.class);
        Activity w = wifi.get();
        // The Wi-Fi form is prefilled with the SSID the phone is on.
        assertEquals(CloudDevices.HOME_SSID, ((TextView) w.findViewById(R.id.wifi_device_et_ssid)).getText().toString());
        ((EditText) w.findViewById(R.id.wifi_device_et_psw)).setText(CloudDevices.HOME_PASSWORD);
        w.findViewById(R.id.net_setting_btn).performClick();

        // Both robots near the phone open their access points: the app lists them.
        ActivityController<ActivityConfigingAP> ap = next(wifi, ActivityConfigingAP.class);
        // The list may take up to 40 s; both conditions are checked because the latest dialog may
        // be one without the list view.
        await("list of robot access points", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null, 40);
        ListView aps = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(2, aps.getAdapter().getCount());
        String plainAp = "CleanBot-T6-" + CloudDevices.SN_PLAIN;
        // The row is looked up by name in mSsidList, so the click does not depend on scan order,
        // and the same index is used as the adapter row.
        int row = ap.get().mSsidList.indexOf(plainAp);
        // performItemClick gets the row's view, its position, and its position again as the id.
        aps.performItemClick(aps.getAdapter().getView(row, null, aps), row, row);

        String success = ap.get().getString(R.string.dialog_confige_success);
        await("success dialog", () -> dialogSays(R.id.dialog_set_tv_msg, success), 40);
        // The phone is back on the home network, and the robot is the account's.
        assertEquals(CloudDevices.HOME_SSID, phoneSsid());
        // contains compares through Device.equals, so the match depends on how equals treats a
        // Device carrying only the serial.
        assertTrue(BridgeService.devices.contains(deviceWithSn(CloudDevices.SN_PLAIN)));
        // 0 is the fallback when cacheDevId was never written.
        assertEquals(1001, ap.get().getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getInt("cacheDevId", 0));
        // Confirming the success dialog starts the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals(ActivityHomeNew.class.getName(),
                shadowOf(ap.get()).getNextStartedActivity().getComponent().getClassName());
        // The Wi-Fi screen below, stopped before the radio switched, opened nothing over pairing.
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void theOnlyMemoryMapRobotInRangeIsJoinedAtOnceAndOpensHomeTwo() {
        // Unlike in the list test, the robot is already bound to the account here.
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        ActivityController<ActivityConfigingAP> ap = configure(CloudDevices.HOME_PASSWORD);
        String success = ap.get().getString(R.string.dialog_confige_success);
        // No access-point row is picked in this test; it waits straight for the success dialog.
        await("success dialog", () -> dialogSays(R.id.dialog_set_tv_msg, success), 40);
        // Pairing also records the robot's firmware version in SharedState.
        assertEquals("1.2.1", SharedState.deviceVersion);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_confirm).performClick();
        assertEquals(ActivityHomeNew2.class.getName(),
                shadowOf(ap.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRobotGivenTheWrongPasswordNeverAnswersAndTheTimeoutShowsTheFailDialog() {
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        // Same setup as the test above, but with a different password.
        ActivityController<ActivityConfigingAP> ap = configure("wrong-pass");
        String binding = ap.get().getString(R.string.device_wifi_binding);
        // Waits until the screen reports the binding stage before moving the clock.
        await("connection to the robot", () -> binding.equals(ap.get().tv_searching.getText().toString()), 40);
        // Advances the main looper's clock by 91 s without sleeping, running every task posted
        // with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
        StandIn.settle();
        // The fail dialog is recognised by its title view, not the message view the success dialog
        // uses.
        assertTrue(dialogSays(R.id.dialog_cp_tv_title, ap.get().getString(R.string.config_fail)));
        // The robot still waits on its access point.
        boolean stillOpen = false;
        WifiManager wm = (WifiManager) ap.get().getSystemService(Context.WIFI_SERVICE);
        // Every scan result is checked; the flag turns true once one SSID matches the name built
        // from SN_MEMORY.
        for (ScanResult r : wm.getScanResults()) {
            stillOpen |= r.SSID.equals("CleanBot-T6-" + CloudDevices.SN_MEMORY);
        }
        assertTrue(stillOpen);
    }

    @Test
    public void aWifiPasswordWithChineseCharactersIsRefused() {
        // Built without an intent, since the test needs only the password field and the button.
        ActivityController<ActifityConfigWifi> wifi = Robolectric.buildActivity(ActifityConfigWifi.class).setup();
        Activity w = wifi.get();
        ((EditText) w.findViewById(R.id.wifi_device_et_psw)).setText("home\u5bc6\u7801");
        // The password typed above has non-ASCII characters after plain letters; the press is
        // refused with a toast, and no screen starts.
        w.findViewById(R.id.net_setting_btn).performClick();
        assertEquals(w.getString(R.string.chiese_wifi_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(w).getNextStartedActivity());
    }

    private static Device deviceWithSn(String sn) {
        // Only the serial is set; contains above compares against this object.
        Device device = new Device();
        device.setDevsn(sn);
        return device;
    }
}

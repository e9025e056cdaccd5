/*
 * Tests the device list screen against a cloud account set up per test. Bound robots become pager
 * pages titled by alias or serial, the list is cached, and an empty account shows a first-use
 * hint. The tests also cover opening and deleting robots, app update offers, and the add flow,
 * which branches on Wi-Fi. open builds and sets up the screen and lets StandIn settle before any
 * assertion. clickDialog presses a button in the most recent dialog and settles the same way.
 */
package com.welnorex.cleanrobot.ui.device_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.ui.config.ActivityConfigGifGuide;
import com.welnorex.cleanrobot.ui.config.ActivityFirstConfigGuide;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import standin.CloudAccounts;
import standin.CloudDevices;
import standin.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private int uid;

    @Before
    public void logIn() {
        // Clears state shared across tests before the new account is made.
        StandIn.reset();
        BridgeService.devices.clear();
        SharedState.reset();
        // The state a login leaves: the uid and the session token the device list logs in with.
        uid = CloudAccounts.addAccount("ann@example.com", "secret1");
        SharedState.userId = uid;
        SharedState.userToken = "t-" + uid;
    }

    private ActivityDeviceList open() {
        // The controller is not kept, so the screen stays resumed for the rest of the test.
        ActivityController<ActivityDeviceList> c = Robolectric.buildActivity(ActivityDeviceList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityDeviceList.class)).setup();
        // Callers assert right after open, so StandIn must settle first.
        StandIn.settle();
        return c.get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void clickDialog(int id) {
        // Uses the most recently shown dialog, so the click must follow the action that opened it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        StandIn.settle();
    }

    @Test
    public void listsTheAccountsRobotsAndCachesThem() {
        // One robot, bound under the alias Kitchen.
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        ActivityDeviceList a = open();
        assertEquals("Kitchen", text(a, R.id.devicelist_tv_title));
        // With a robot present, the main button reads go_to_home instead of add_device.
        assertEquals(a.getString(R.string.go_to_home), text(a, R.id.devicelist_btn_in_or_howto_connect));
        assertEquals(1, ((ViewPager) a.findViewById(R.id.devicelist_viewPager)).getAdapter().getCount());
        // The cache is read back under the key deviceList and holds one entry, matching the one
        // robot.
        List<?> cached = (List<?>) CacheFiles.loadObject(a, "deviceList");
        assertEquals(1, cached.size());
        // The first-use hint stays hidden once the account has a robot.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.title_tv_know_connect).getVisibility());
    }

    @Test
    public void emptyAccountShowsTheFirstUseHintUntilGotIt() {
        ActivityDeviceList a = open();
        View hint = a.findViewById(R.id.title_tv_know_connect);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // With no robot, the main button offers add_device.
        assertEquals(a.getString(R.string.add_device), text(a, R.id.devicelist_btn_in_or_howto_connect));
        hint.performClick();
        // One click hides both the hint and the zhezhao view.
        assertEquals(View.INVISIBLE, hint.getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.zhezhao).getVisibility());
        // The default true is passed, so reading false shows that the click stored isFirstDevice.
        assertFalse(a.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getBoolean("isFirstDevice", true));
    }

    @Test
    public void swipeToTheMemoryMapRobotAndOpenItsHome() {
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        // Bound second, this robot is on pager page 1.
        CloudDevices.bind(uid, CloudDevices.SN_MEMORY, "");
        ActivityDeviceList a = open();
        ((ViewPager) a.findViewById(R.id.devicelist_viewPager)).setCurrentItem(1);
        // No alias: the title shows the serial.
        assertEquals(CloudDevices.SN_MEMORY, text(a, R.id.devicelist_tv_title));
        // The main button opens the robot on the current page, here the second.
        a.findViewById(R.id.devicelist_btn_in_or_howto_connect).performClick();
        StandIn.settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityHomeNew2.class.getName(), next.getComponent().getClassName());
        // The chosen robot's id is set in both SharedState and the cacheDevId preference, and the
        // list finishes itself.
        assertEquals(1002, SharedState.currentDeviceId);
        assertEquals(1002, a.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getInt("cacheDevId", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteAfterConfirmLeavesTheOtherRobot() {
        CloudDevices.bind(uid, CloudDevices.SN_PLAIN, "Kitchen");
        CloudDevices.bind(uid, CloudDevices.SN_MEMORY, "Hall");
        ActivityDeviceList a = open();
        // The delete icon acts on the current page, the first robot, and waits for the dialog's
        // ok.
        a.findViewById(R.id.devicelist_img_delete).performClick();
        clickDialog(R.id.my_dialog_btn_ok);
        // After deletion, the remaining robot's alias becomes the title and the static list
        // shrinks to one.
        assertEquals("Hall", text(a, R.id.devicelist_tv_title));
        assertEquals(1, BridgeService.devices.size());
        // The cloud lists it no more either.
        ActivityDeviceList again = open();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.devicelist_viewPager)).getAdapter().getCount());
        assertEquals("Hall", text(again, R.id.devicelist_tv_title));
    }

    @Test
    public void newerAppVersionShowsTheUpdateDialogsAndOpensTheStore() {
        // The phone has an app store that opens market: links.
        ResolveInfo store = new ResolveInfo();
        // Registering an activity for the market intent makes it resolvable, so the screen can
        // start it.
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.irobotix.whirlpool")), store);
        // A newer optional version brings the dialog with my_dialog_tv_msg and an ok button.
        CloudDevices.publishApp("1.1.0", false);
        ActivityDeviceList a = open();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.has_new_version), ((TextView) optional.findViewById(R.id.my_dialog_tv_msg)).getText().toString());
        clickDialog(R.id.my_dialog_btn_ok);
        // ok starts an ACTION_VIEW intent with the market scheme.
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market", opened.getData().getScheme());

        // A newer forced version brings a different dialog, which cannot be cancelled.
        CloudDevices.publishApp("2.0.0", true);
        ActivityDeviceList b = open();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.has_new_version), ((TextView) forced.findViewById(R.id.dialog_kickout_tv_msg)).getText().toString());
        assertFalse(shadowOf(forced).isCancelable());
        // Its button starts an intent yet leaves the dialog showing.
        forced.findViewById(R.id.dialog_cp_btn_kik).performClick();
        assertNotNull(shadowOf(b).getNextStartedActivity());
        assertTrue(forced.isShowing());

        // The version installed now is no update.
        CloudDevices.publishApp("1.0.0", false);
        // With no update, the latest dialog must carry neither update message view.
        open();
        Dialog last = ShadowDialog.getLatestDialog();
        assertNull(last.findViewById(R.id.my_dialog_tv_msg));
        assertNull(last.findViewById(R.id.dialog_kickout_tv_msg));
    }

    @Test
    public void addWithoutWifiGoesThroughTheNoWifiScreen() {
        ActivityDeviceList a = open();
        // Dismisses the first-use hint before pressing add.
        a.findViewById(R.id.title_tv_know_connect).performClick();
        WifiManager wifi = (WifiManager) a.getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, add leads to the no-Wi-Fi screen instead of the guide.
        wifi.setWifiEnabled(false);
        a.findViewById(R.id.devicelist_btn_in_or_howto_connect).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNoWifiNetSetting.class.getName(), next.getComponent().getClassName());
        ActivityNoWifiNetSetting noWifi = Robolectric.buildActivity(ActivityNoWifiNetSetting.class, next).setup().get();
        Button go = noWifi.findViewById(R.id.net_setting_btn);
        // The button stays disabled while Wi-Fi is off.
        assertFalse(go.isEnabled());
        // The user switches Wi-Fi on; the phone rejoins the home network once the radio has switched.
        wifi.setWifiEnabled(true);
        StandIn.settle();
        // settle alone is not enough: the button waits for main-looper time to pass, and one
        // second of idling turns it on.
        assertFalse(go.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(go.isEnabled());
        go.performClick();
        // Once enabled, the button continues to the power-on guide.
        assertEquals(ActivityConfigGifGuide.class.getName(), shadowOf(noWifi).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void helpShowsTheGuidePageForTheLanguage() {
        ActivityDeviceList a = open();
        // The devicelist_img_wenhao view opens the help guide.
        a.findViewById(R.id.devicelist_img_wenhao).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityFirstConfigGuide.class.getName(), next.getComponent().getClassName());
        ActivityFirstConfigGuide help = Robolectric.buildActivity(ActivityFirstConfigGuide.class, next).setup().get();
        ImageView page = help.findViewById(R.id.img_four);
        // No locale is configured for this test, and the page shown is the help_4_en drawable.
        assertEquals(R.drawable.help_4_en, shadowOf(page.getDrawable()).getCreatedFromResId());
    }
}

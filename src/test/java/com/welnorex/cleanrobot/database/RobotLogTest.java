/*
 * Checks that robot log lines handed to RobotLogHandler reach LogServer with the account and
 * device fields. Lines that are not delivered are kept in RobotProvider's table and sent again
 * once connectivity returns. Each test starts from an empty table and fixed SharedState ids.
 * report queues a line on the handler, waitFor polls until the asynchronous result shows, and
 * storedLines counts the rows left behind. The network helper swaps the shadowed active network
 * and broadcasts the change to the receiver of the no-Wi-Fi screen.
 */
package com.welnorex.cleanrobot.database;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.config.ActivityNoWifiNetSetting;
import com.welnorex.cleanrobot.util.SharedState;

import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandIn;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RobotLogTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // A null selection deletes every row, so storedLines starts at zero in each test.
        resolver.delete(RobotProvider.CONTENT_URI, null, null);
        // These values come back as uid and devsn in the uploaded line, so the assertions below
        // depend on them.
        SharedState.userId = 1001;
        SharedState.deviceSn = "SN0042";
    }

    @After
    public void tearDown() {
        // Restarts the server after each test, so the test that stops it does not leave later
        // tests without it.
        LogServer.start();
    }

    /**
     * Polls up to 200 times with 50 ms between, about 10 s in all, then checks once more so that a
     * timeout fails with a message.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    int storedLines() {
        // Counts every stored row; try-with-resources closes the cursor on return.
        try (Cursor c = resolver.query(RobotProvider.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    void report(String line) {
        RobotLogHandler handler = RobotLogHandler.getInstance(app);
        // sendMessage only queues the line, with what 0 and the line as obj, so callers must wait
        // for its effect rather than assert right away.
        handler.sendMessage(handler.obtainMessage(0, line));
    }

    @Test
    public void lineIsUploaded() throws Exception {
        report("013045000000");
        waitFor(() -> LogServer.lines().size() == 1);
        Map<String, String> line = LogServer.lines().get(0);
        assertEquals("013045000000", line.get("errstr"));
        assertEquals("1001", line.get("uid"));
        assertEquals("SN0042", line.get("devsn"));
        assertEquals("1010", line.get("mfrs_id"));
        // A delivered line leaves nothing in the table.
        assertEquals(0, storedLines());
        // A line the server refuses (not 200) is kept for later, too.
        report("");
        waitFor(() -> storedLines() == 1);
    }

    /** The receiver the no-Wi-Fi screen registers reports each change and re-sends stored lines. */
    @Test
    public void failedLineIsStoredAndResentWhenTheNetworkReturns() throws Exception {
        // The phone is on the robot's access point: the upload fails and the line is kept.
        LogServer.stop();
        report("005000000000");
        waitFor(() -> storedLines() == 1);

        // Only after this setup do the broadcasts sent by network have a receiver to act on.
        Robolectric.buildActivity(ActivityNoWifiNetSetting.class, new Intent(app, ActivityNoWifiNetSetting.class)).setup();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi network, reused for both reconnections below.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network(cm, wifi);
        // Still no server: the retry keeps the one line, not a second copy.
        Thread.sleep(1500);
        assertEquals(1, storedLines());
        // With no active network the native status reads false, and the server is still stopped,
        // so nothing can be sent.
        network(cm, null);
        assertFalse(NativeCaller.NetConnctStatus());

        LogServer.start();
        // The server is back before the network returns, so this reconnection's retry can deliver
        // the stored line and empty the table.
        network(cm, wifi);
        assertTrue(NativeCaller.NetConnctStatus());
        waitFor(() -> storedLines() == 0);
        // The first line the server holds is the stored one.
        assertEquals("005000000000", LogServer.lines().get(0).get("errstr"));
    }

    /**
     * A null info means no active network; StandIn.settle runs after the broadcast and before the
     * caller's assertions.
     */
    void network(ConnectivityManager cm, NetworkInfo info) {
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.settle();
    }

    @Test
    public void providerInsertQueryDelete() {
        ContentValues values = new ContentValues();
        values.put("timesec", "1700000000");
        values.put("errstr", "x");
        // The insert uses a literal content URI while the query and delete use CONTENT_URI, so the
        // row is found only if both address the same table.
        Uri row = resolver.insert(Uri.parse("content://com.irobotix.whirlpool/connect_info"), values);
        assertTrue(row != null);
        try (Cursor c = resolver.query(RobotProvider.CONTENT_URI, null, "timesec=?", new String[]{"1700000000"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("x", c.getString(c.getColumnIndex("errstr")));
        }
        // delete returns the number of rows removed, here exactly the one inserted.
        assertEquals(1, resolver.delete(RobotProvider.CONTENT_URI, "timesec=?", new String[]{"1700000000"}));
        assertEquals(0, storedLines());
    }
}

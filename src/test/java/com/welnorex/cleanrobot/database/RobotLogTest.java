package com.welnorex.cleanrobot.database;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.welnorex.cleanrobot.util.SharedState;

import logserver.LogServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RobotLogTest {
    private Application app;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        resolver.delete(RobotProvider.CONTENT_URI, null, null);
        SharedState.deviceId = 1001;
        SharedState.wifiPassword = "SN0042";
    }

    @After
    public void tearDown() {
        LogServer.start();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }

    int storedLines() {
        try (Cursor c = resolver.query(RobotProvider.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    void report(String line) {
        RobotLogHandler handler = RobotLogHandler.getInstance(app);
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
        assertEquals(0, storedLines());
        // A line the server refuses (not 200) is kept for later, too.
        report("");
        waitFor(() -> storedLines() == 1);
    }

    @Test
    public void failedLineIsStoredThenResentAndDeleted() throws Exception {
        LogServer.stop();
        report("005000000000");
        waitFor(() -> storedLines() == 1);
        // A retry that fails again keeps the one row, not a second copy.
        RobotLogHandler.getInstance(app).sendEmptyMessage(1);
        Thread.sleep(1500);
        assertEquals(1, storedLines());

        LogServer.start();
        RobotLogHandler.getInstance(app).sendEmptyMessage(1);
        waitFor(() -> storedLines() == 0);
        assertEquals("005000000000", LogServer.lines().get(0).get("errstr"));
    }

    @Test
    public void providerInsertQueryDelete() {
        ContentValues values = new ContentValues();
        values.put("timesec", "1700000000");
        values.put("errstr", "x");
        Uri row = resolver.insert(Uri.parse("content://com.irobotix.whirlpool/connect_info"), values);
        assertTrue(row != null);
        try (Cursor c = resolver.query(RobotProvider.CONTENT_URI, null, "timesec=?", new String[]{"1700000000"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("x", c.getString(c.getColumnIndex("errstr")));
        }
        assertEquals(1, resolver.delete(RobotProvider.CONTENT_URI, "timesec=?", new String[]{"1700000000"}));
        assertEquals(0, storedLines());
    }
}

/*
 * Gathers app error strings with user, device and build details and posts each one as a form to
 * AppConfig.logReportUrl. Reports that fail are kept in the provider table so they can be sent
 * again later. All work runs on one background HandlerThread. Message 0 carries a new error string
 * and sends it at once; message 1 reads every stored row and resends each. The HTTP call is
 * asynchronous, and UploadCallback later stores or deletes the report according to the fromLocal
 * flag that upload passes on.
 */
package com.welnorex.cleanrobot.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.d.util.RobotLog;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RobotLogHandler extends Handler {
    /**
     * Lazily created singleton. It owns the HandlerThread whose looper processes every message.
     */
    private static RobotLogHandler instance = null;

    static final Uri CONTENT_URI = RobotProvider.CONTENT_URI;

    /**
     * Read by UploadCallback to reach the content resolver. It holds the Context from the first
     * getInstance call.
     */
    Context context;

    /**
     * Cached version name, set on the first successful lookup in getAppVersionName.
     */
    private String appVersion;

    /**
     * If starting the thread or building the handler throws, the error is logged and null is
     * returned, so the next call tries again.
     */
    public static synchronized RobotLogHandler getInstance(Context context) {
        if (instance == null) {
            try {
                HandlerThread thread = new HandlerThread(RobotLogHandler.class.getName());
                thread.start();
                instance = new RobotLogHandler(thread.getLooper(), context);
            } catch (Exception e) {
                RobotLog.error("RobotHandler","getInstance Exception ", e);
            }
        }
        return instance;
    }

    private RobotLogHandler(Looper looper, Context context ) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        RobotLog.info("RobotHandler","handleMessage -> what : " + msg.what + ", obj : " + msg.obj);
        // Only what codes 0 and 1 do any work. Any other code is logged by the line above and then
        // ignored.
        switch (msg.what) {
            case 0:
                // For code 0, obj must be the error text. Any other type makes this cast throw out
                // of handleMessage.
                String logStr = (String) msg.obj;
                ContentValues values = new ContentValues();
                values.put("uid", SharedState.userId);
                values.put("mfrs_id", AppConfig.modelCode);
                values.put("devsn",  SharedState.deviceSn);
                // Stored in whole seconds, so 1,700,000,123,456 ms becomes 1,700,000,123. The same
                // value later serves as the key UploadCallback deletes by after a successful
                // retry.
                values.put("timesec", System.currentTimeMillis() / 1000L);
                values.put("errstr", logStr);
                values.put("app_version", context.getString(R.string.app_name) + "-" + getAppVersionName());
                values.put("sys_version", Build.VERSION.RELEASE);
                values.put("model", Build.MODEL);
                try {
                    // fromLocal false marks this as a fresh report, so a failed send is written to
                    // the table rather than deleted.
                    upload(values, false);
                } catch (Exception e) {
                    RobotLog.error("RobotHandler","upload Exception : ", e);
                }
                break;
            case 1:
                Cursor cursor = null;
                try {
                    // Reads every stored row, with no filter and no sort order.
                    cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
                    // An empty table and a null cursor both take the else branch.
                    if (cursor != null && cursor.getCount() > 0) {
                        List list = readValues(cursor);
                        uploadValues(list);
                    } else {
                        RobotLog.info("RobotHandler","cursor is null");
                    }
                } catch (Exception e) {
                    RobotLog.error("RobotHandler","handleInfo Exception : ", e);
                } finally {
                    if (cursor != null) {
                        // Closing is safe for uploads still in flight, because readValues has
                        // already copied every row into its own ContentValues.
                        cursor.close();
                    }
                }
                break;
        }
    }

    /**
     * Resends each stored row with fromLocal true. The sleep blocks this handler's thread, so
     * three rows hold it for about three seconds, and messages posted meanwhile wait. Only
     * InterruptedException is caught here. An exception thrown by upload leaves the loop, skips
     * the remaining rows and reaches the catch in handleMessage.
     */
    private void uploadValues(List list) {
        if (list == null || list.size() == 0) { return; }
        for (Object item : list) {
            ContentValues values = (ContentValues) item;
            try {
                upload(values, true);
                // pause a second between uploads
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                RobotLog.error("RobotHandler","uploadLocalLog :", e);
            }
        }
    }

    /**
     * Copies each row into a fresh ContentValues. Returns null, not an empty list, when the cursor
     * is null or empty, and uploadValues checks for that.
     */
    private static List readValues(Cursor cursor) {
        RobotLog.info("RobotHandler","getValuesList");

        List list = null;
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList();
            if (cursor.moveToFirst()) {
                do {
                    String uid = cursor.getString(cursor.getColumnIndex("uid"));
                    String mfrs_id = cursor.getString(cursor.getColumnIndex("mfrs_id"));
                    String devsn = cursor.getString(cursor.getColumnIndex("devsn"));
                    String timesec = cursor.getString(cursor.getColumnIndex("timesec"));
                    String errstr = cursor.getString(cursor.getColumnIndex("errstr"));
                    String appVersion = cursor.getString(cursor.getColumnIndex("app_version"));
                    String sysVersion = cursor.getString(cursor.getColumnIndex("sys_version"));
                    String model = cursor.getString(cursor.getColumnIndex("model"));
                    ContentValues values = new ContentValues();
                    values.put("uid", uid);
                    values.put("mfrs_id",mfrs_id );
                    values.put("devsn",  devsn);
                    values.put("timesec", timesec);
                    values.put("errstr", errstr);
                    values.put("app_version", appVersion);
                    values.put("sys_version", sysVersion);
                    values.put("model", model);
                    list.add(values);
                } while (cursor.moveToNext());
            }
        }
        return list;
    }

    /**
     * Builds a new client for each call, posts the eight fields as a form and returns at once. The
     * result reaches UploadCallback on an OkHttp thread, carrying the same values and fromLocal
     * flag.
     */
    private void upload(ContentValues values, final boolean fromLocal) {
        RobotLog.info("RobotHandler","upload -> values : " + values);
        OkHttpClient client = new OkHttpClient();
        OkHttpClient.Builder clientBuilder = client.newBuilder();
        // OkHttp's own default of 10 s for connect, write and read
        clientBuilder.connectTimeout(10, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(10, TimeUnit.SECONDS);
        clientBuilder.readTimeout(10, TimeUnit.SECONDS);
        client = clientBuilder.build();
        FormBody.Builder formBody = new FormBody.Builder()
                .add("uid", values.getAsString("uid"))
                .add("mfrs_id", values.getAsString("mfrs_id"))
                .add("devsn",  values.getAsString("devsn"))
                .add("timesec", values.getAsString("timesec"))
                .add("errstr", values.getAsString("errstr"))
                .add("app_version", values.getAsString("app_version"))
                .add("sys_version", values.getAsString("sys_version"))
                .add("model", values.getAsString("model"));
        FormBody formRequest = formBody.build();

        Request.Builder requestBuilder = new Request.Builder();
        String url = AppConfig.logReportUrl;
        if (url == null) throw new NullPointerException("url == null");
        // Rewrites the scheme without regard to case, because HttpUrl.get accepts only http and
        // https. A URL starting with WS: becomes http: plus the rest, and wss: becomes https: plus
        // the rest.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        client.newCall(requestBuilder.url(HttpUrl.get(url)).method("POST", formRequest).build()).enqueue(new UploadCallback(this, values, fromLocal));
    }

    /**
     * Returns the cached name when it is non-empty; otherwise it asks the package manager. On
     * failure it logs and returns null, so the lookup runs again on the next call.
     */
    private String getAppVersionName() {
        if (!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            RobotLog.error("RobotHandler","getAppVersionName : ", e);
        }
        return appVersion;
    }

}

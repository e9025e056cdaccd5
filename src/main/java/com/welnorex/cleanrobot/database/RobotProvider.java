/*
 * Exposes the log table through a content URI, so RobotLogHandler and UploadCallback can query,
 * insert and delete stored reports through the content resolver. A static UriMatcher maps URI
 * paths to table names, and each match code is an index into TABLE_NAMES. Every operation runs on
 * one writable database from the shared RobotDatabaseHelper. That database is opened in onCreate,
 * or lazily by getDatabase.
 */
package com.welnorex.cleanrobot.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PathPermission;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.d.util.RobotLog;

public class RobotProvider extends ContentProvider {
    private static final UriMatcher URI_MATCHER;

    /**
     * Each index doubles as the UriMatcher code registered below. RobotDatabaseHelper creates
     * index 0 and drops every entry on downgrade.
     */
    public static final String[] TABLE_NAMES = {
            "connect_info"
    };

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

        for (int i = 0; i < TABLE_NAMES.length; i++) {
            URI_MATCHER.addURI("com.irobotix.whirlpool", TABLE_NAMES[i], i);
        }
    }

    /**
     * The trailing slash still leaves the single path segment connect_info, which the matcher maps
     * to code 0.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + "com.irobotix.whirlpool" +
            "/" + TABLE_NAMES[0] + "/");


    private RobotDatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public RobotProvider() {
    }

    public RobotProvider(Context context, String readPermission, String writePermission, PathPermission[] pathPermissions) {

    }

    @Override
    public boolean onCreate() {
        RobotLog.info("RobotProvider", "onCreate");
        mDbHelper = RobotDatabaseHelper.getInstance(getContext());
        // Opening the database here runs the helper's onCreate or onUpgrade when needed.
        mDb = mDbHelper.getWritableDatabase();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        URI_MATCHER.match(uri);
        String table = getTableName(uri);
        return getDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A URI not registered in the matcher yields a null table name here.
        String table = getTableName(uri);
        long rowId = getDatabase().insert(table, null, values);
        Uri insertedUri = null;
        // SQLiteDatabase.insert returns -1 on failure. Only a real row id produces a URI and a
        // change notification; otherwise the caller gets null.
        if (rowId > 0) {
            insertedUri = ContentUris.withAppendedId(uri, rowId);
            Context context = getContext();
            if (context != null) {
                context.getContentResolver().notifyChange(insertedUri, null);
            }
        }
        return insertedUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return getDatabase().delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTableName(uri);
        return getDatabase().update(table, values, selection, selectionArgs);
    }

    /**
     * Opens the database through the shared helper if onCreate has not already done so.
     */
    private SQLiteDatabase getDatabase() {
        if (mDb == null) {
            mDbHelper = RobotDatabaseHelper.getInstance(getContext());
            mDb = mDbHelper.getWritableDatabase();
        }
        return mDb;
    }

    @Override
    public void shutdown() {
        if (mDbHelper != null) {
            // Closes the shared helper, which is the same instance RobotDatabaseHelper.getInstance
            // returns everywhere.
            mDbHelper.close();
            mDbHelper = null;
        }
        super.shutdown();
    }


    /**
     * All rows go into one transaction, and insert uses the same database, so its writes join that
     * transaction. Null elements are skipped, and only rows whose insert returned a URI are
     * counted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numInserted = 0;
        getDatabase().beginTransaction();
        try {
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    if (insert(uri, values[i]) != null) {
                        numInserted++;
                    }
                }
            }
            getDatabase().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                getDatabase().endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return numInserted;
    }

    /**
     * Only code 0 passes the range check and returns TABLE_NAMES[0]. NO_MATCH (-1) and any other
     * code give null.
     */
    private static String getTableName(Uri uri) {
        int uriState = URI_MATCHER.match(uri);
        if (uriState >= 0 && uriState <= 0) {
            return TABLE_NAMES[uriState];
        }
        return null;
    }
}

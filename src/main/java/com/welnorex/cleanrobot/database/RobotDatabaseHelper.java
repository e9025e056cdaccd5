/*
 * Creates and versions the SQLite file behind the log provider. It builds one table,
 * RobotProvider.TABLE_NAMES[0], with eight TEXT columns that match the keys RobotLogHandler
 * writes. Creation and upgrade both go through ensureSchema, which builds the table only when
 * starting from version 0 or lower. A downgrade drops every listed table and rebuilds it. A single
 * shared helper is handed out by getInstance.
 */
package com.welnorex.cleanrobot.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.d.util.RobotLog;

/**
 * Holds an instance of the database, including construction logic and version management.
 */
public final class RobotDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared helper. The Context from the first getInstance call is the one it keeps.
     */
    private static RobotDatabaseHelper instance = null;

    /**
     * The current database version.
     */
    static final int DATABASE_VERSION = 1;

    private RobotDatabaseHelper(Context context) {
        super(context, "robot.db", null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that concurrent first calls build only one helper. Later calls ignore their
     * Context argument.
     */
    static synchronized RobotDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RobotDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        ensureSchema(db, 0, DATABASE_VERSION);
    }

    /**
     * Version mismatches are only logged. The table is built whenever current is 0 or below, and
     * any higher current leaves the schema unchanged.
     */
    private static void ensureSchema(SQLiteDatabase db, int current, int target) {
        if (target != DATABASE_VERSION) {
            RobotLog.info("RobotHelper", "Illegal update : Got "
                    + target + ", expected " + DATABASE_VERSION);
        } else if (current > target) {
            RobotLog.info("RobotHelper", "Illegal update : can't downgrade from "
                    + current + " to " + target);
        }

        if (current <= 0) {
            db.beginTransaction();
            try {
                // IF NOT EXISTS lets a repeat call, or the rebuild in onDowngrade, run without
                // error. If the statement throws, the trace is printed and the transaction ends
                // unmarked, so it rolls back.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + RobotProvider.TABLE_NAMES[0] + " ("
                        + "uid" + " TEXT,"
                        + "mfrs_id" + " TEXT,"
                        + "devsn" + " TEXT,"
                        + "timesec"+ " TEXT,"
                        + "errstr" + " TEXT,"
                        + "app_version" + " TEXT,"
                        + "sys_version" + " TEXT,"
                        + "model" + " TEXT);");
                db.setTransactionSuccessful();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                db.endTransaction();
            }
            return;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ensureSchema(db, oldVersion, newVersion);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table in TABLE_NAMES, not only the one ensureSchema creates, then rebuilds
        // from version 0.
        for (int i = 0; i < RobotProvider.TABLE_NAMES.length; i++) {
            db.execSQL("DROP TABLE IF EXISTS " + RobotProvider.TABLE_NAMES[i]);
        }
        onCreate(db);
    }
}

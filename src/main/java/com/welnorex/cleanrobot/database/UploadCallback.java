/*
 * Finishes one asynchronous report upload by keeping or clearing the local copy. The choice
 * depends on the outcome and on whether the report came from the table. A fresh report that fails,
 * by network error or by a status other than 200, is inserted into the provider table. A stored
 * report that gets 200 is deleted. Every other case leaves the table unchanged, so a stored report
 * that fails again stays there for the next retry.
 */
package com.welnorex.cleanrobot.database;

import android.content.ContentValues;
import android.content.Context;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

import com.d.util.RobotLog;

/**
 * Callback for asynchronous upload requests
 */
final class UploadCallback implements Callback {
    /**
     * Only its context is used, to reach the content resolver.
     */
    final RobotLogHandler owner;

    final ContentValues values;
    /**
     * True when the values were read back from the table by message 1; false for a report built
     * from message 0.
     */
    final boolean fromLocal;

    UploadCallback(RobotLogHandler owner, ContentValues values, boolean fromLocal) {
        this.owner = owner;
        this.values = values;
        this.fromLocal = fromLocal;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        RobotLog.info("RobotHandler","onFailure -> values : " + values + "\n IOException : " + e );
        if (!fromLocal) {
            //  write data to db
            Context context = owner.context;
            if (context != null) {
                RobotLog.info("RobotHandler","insert values : " + values);
                try {
                    context.getContentResolver().insert(RobotLogHandler.CONTENT_URI, values);
                } catch (Exception exception) {
                    RobotLog.info("RobotHandler","insert Exception : " + exception);
                }
            }
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        int code = response.code();
        // string() reads and consumes the whole body for the log line, so the body cannot be read
        // a second time.
        RobotLog.info("RobotHandler","onResponse -> code : " + code + ", " + response.body().string() + ", values : " + values);

        // Only exactly 200 counts as success; codes such as 201 or 204 take the failure path.
        if (code != 200) {
            if (!fromLocal) {
                //  write data to db
                Context context = owner.context;
                if (context != null) {
                    RobotLog.info("RobotHandler","insert values : " + values);
                    try {
                        context.getContentResolver().insert(RobotLogHandler.CONTENT_URI, values);
                    } catch (Exception exception) {
                        RobotLog.info("RobotHandler","insert Exception : " + exception);
                    }
                }
            }
        } else {
            if (fromLocal) {
                Context context = owner.context;
                if (context != null) {
                    RobotLog.info("RobotHandler","deleteValues values : " + values);
                    try {
                        // Rows are matched only by their seconds value, so a success removes every
                        // stored row that shares that second.
                        String selection = "timesec=?";
                        context.getContentResolver().delete(RobotLogHandler.CONTENT_URI, selection,
                                new String[]{values.getAsString("timesec")});
                    } catch (Exception exception) {
                        RobotLog.info("RobotHandler","deleteValues Exception : " + exception);
                    }
                }
            }
        }
    }
}

/*
 * Logs the kickout and shows the kickout dialog, unless the held activity is already finishing.
 */
package com.welnorex.cleanrobot;

import android.util.Log;

final class KickoutTask implements Runnable {
    final BaseActivity activity;

    KickoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e(activity.TAG, "you were kickout!!!");
        if (!activity.isFinishing()) {
            activity.showUserKickoutDialog();
        }
    }
}

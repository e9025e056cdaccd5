/*
 * Timer task that calls stopClean with the activity as argument. It runs on the timer's thread,
 * not the UI thread.
 */
package com.welnorex.cleanrobot.ui.home;

import java.util.TimerTask;

final class StopCleanTimerTask extends TimerTask {
    final ActivityHomeNew2 activity;

    StopCleanTimerTask(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void run() {
        this.activity.stopClean(this.activity);
    }
}

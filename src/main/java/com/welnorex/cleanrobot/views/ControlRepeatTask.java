/*
 * Repeats the remote pad's current direction while a finger stays down. doInBackground loops on
 * ControlView.touching off the main thread, and each publishProgress makes onProgressUpdate call
 * the view's listener on the main thread with the latest direction. The loop tests touching before
 * it sleeps, so one more update can arrive after release, and by then the view has set direction
 * to -2.
 */
package com.welnorex.cleanrobot.views;

import android.os.AsyncTask;

final class ControlRepeatTask extends AsyncTask {
    final ControlView control;

    ControlRepeatTask(ControlView controlView) {
        this.control = controlView;
    }

    // re-sends the current direction every 500 ms while the control is held
    private Void runRepeatLoop() {
        while (this.control.touching) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            publishProgress(new Integer[0]);
        }
        return null;
    }

    protected final Object doInBackground(final Object[] array) {
        return this.runRepeatLoop();
    }

    protected final void onPostExecute(final Object o) {
    }

    /**
     * Reads direction when the update is delivered, not when it was published.
     */
    protected final void onProgressUpdate(final Object[] array) {
        this.control.listener.onDirectionSelected(this.control.direction);
    }
}

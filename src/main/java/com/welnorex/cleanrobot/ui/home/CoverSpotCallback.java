/*
 * Spot listener that reacts to a detected spot by posting a CoverSpotToastRunnable with
 * runOnUiThread, so the toast runs on the UI thread.
 */
package com.welnorex.cleanrobot.ui.home;

import com.app.view.SpotListener;

final class CoverSpotCallback implements SpotListener {
    final ActivityHomeNew2 activity;

    CoverSpotCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onSpotDetected() {
        this.activity.runOnUiThread(new CoverSpotToastRunnable(this));
    }
}

package com.welnorex.cleanrobot.ui.home;

import a.a.d_2;
import a.a.e_2;

final class UpdateCacheMapCallback implements e_2 {
    final ActivityHomeNew2 activity;

    UpdateCacheMapCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    /**
     * Updates the cache map view, blocks the calling thread for 2000 ms, then passes an empty
     * string to emitter.
     */
    public final void a(d_2 emitter) {
        this.activity.updateCacheMapView();
        this.activity.sleepCurrentThread(2000L);
        emitter.a("");
    }
}

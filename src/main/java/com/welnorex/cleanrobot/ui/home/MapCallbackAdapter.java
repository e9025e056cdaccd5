/*
 * Map parse listener that acts only on map updates, cancelling the activity's get-map timer. Load
 * and missing-data events are received and ignored.
 */
package com.welnorex.cleanrobot.ui.home;

import com.map.view.MapDataParseListener;

final class MapCallbackAdapter implements MapDataParseListener {
    final ActivityHomeNew2 activity;

    MapCallbackAdapter(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onMapLoaded(boolean z) {
    }

    @Override
    public final void onMapUpdated() {
        this.activity.cancelGetMapTimer();
    }

    @Override
    public final void onMapDataMissing() {
    }
}

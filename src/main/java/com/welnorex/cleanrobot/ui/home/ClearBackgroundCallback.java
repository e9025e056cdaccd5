/*
 * Rx consumer that removes the background from the activity's map view whenever an item arrives.
 * The item itself is ignored, and nothing happens while the controller has no map view.
 */
package com.welnorex.cleanrobot.ui.home;

import com.robot.map.ui.MapController;

import io.reactivex.functions.Consumer;

final class ClearBackgroundCallback implements Consumer<Object> {
    final ActivityHomeNew2 activity;

    ClearBackgroundCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void accept(Object obj) {
        MapController mapController = this.activity.mDrawMapApi;
        if (mapController.mapView != null) {
            mapController.mapView.setBackground(null);
        }
    }
}

/*
 * Receives map parse events for ActivityHomeNew. A successful load posts a map refresh to
 * RequestDispatcher's handler, and missing data is only logged. An update cancels the activity's
 * pending map timer and then requests global map data with type 4.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;

import com.map.view.MapDataParseListener;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

final class MapCallbackListener implements MapDataParseListener {
    final ActivityHomeNew activity;
    MapCallbackListener(ActivityHomeNew activity){
	 this.activity=activity;
    }
    @Override
    public final void onMapLoaded(boolean loaded) {
        if (loaded) {
            RequestDispatcher.getInstance().handler.post(new RefreshMapRunnable(this));
        }
    }

    @Override
    public final void onMapDataMissing() {
        Log.e(ActivityHomeNew.TAG, "mapHead.mapData callRefreshMap");
    }

    @Override
    public final void onMapUpdated() {
        Log.e(ActivityHomeNew.TAG, "callGetLidarMap: ");
        activity.cancelGetMapTimer();
        activity.getGlobalMapData(4);
    }
}

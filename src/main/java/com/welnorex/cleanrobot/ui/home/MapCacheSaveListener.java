/*
 * When subscribed, writes the activity's cached global map and charge-position arrays to cache
 * files named globalMap and chargePositionMap.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.welnorex.cleanrobot.util.CacheFiles;

final class MapCacheSaveListener implements ObservableOnSubscribe<Object> {
    private final ActivityHomeNew activity;

    MapCacheSaveListener(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void subscribe(ObservableEmitter<Object> event) {
        // Each array is checked separately: a null or empty one skips only its own save, so the
        // other is still written.
        if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0) {
            CacheFiles.saveObject(activity.cacheGlobal, activity, "globalMap");
        }
        if (activity.cacheCharge != null && activity.cacheCharge.length > 0) {
            CacheFiles.saveObject(activity.cacheCharge, activity, "chargePositionMap");
        }
    }
}

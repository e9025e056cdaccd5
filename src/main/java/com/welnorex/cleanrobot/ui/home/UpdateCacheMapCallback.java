/*
 * Rx source that updates the cached map view, pauses through sleepCurrentThread for 2000 ms, then
 * emits one empty string, so downstream steps run after the pause.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class UpdateCacheMapCallback implements ObservableOnSubscribe<Object> {
    final ActivityHomeNew2 activity;

    UpdateCacheMapCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        this.activity.updateCacheMapView();
        this.activity.sleepCurrentThread(2000L);
        emitter.onNext("");
    }
}

/*
 * Rx source that writes the map controller's raw bytes to the cache under the key globalMap. Null
 * or empty data is skipped. It only writes and emits no item.
 */
package com.welnorex.cleanrobot.ui.home;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.welnorex.cleanrobot.util.CacheFiles;

final class SaveGlobalMapCallback implements ObservableOnSubscribe<Object> {
    final ActivityHomeNew2 activity;

    SaveGlobalMapCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        byte[] bArr = this.activity.mDrawMapApi.rawData;
        if (bArr != null && bArr.length > 0) {
            CacheFiles.saveObject(bArr, this.activity, "globalMap");
        }
    }
}

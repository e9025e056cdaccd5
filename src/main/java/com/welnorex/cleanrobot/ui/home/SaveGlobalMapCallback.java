package com.welnorex.cleanrobot.ui.home;

import a.a.d_2;
import a.a.e_2;

import com.welnorex.cleanrobot.util.CacheFiles;

final class SaveGlobalMapCallback implements e_2 {
    final ActivityHomeNew2 activity;

    SaveGlobalMapCallback(ActivityHomeNew2 activity2) {
        this.activity = activity2;
    }

    public final void a(d_2 emitter) {
        byte[] bArr = this.activity.mDrawMapApi.rawData;
        // Null or empty raw map data is not written, so the earlier "globalMap" cache is kept.
        if (bArr != null && bArr.length > 0) {
            CacheFiles.saveObject(bArr, this.activity, "globalMap");
        }
    }
}

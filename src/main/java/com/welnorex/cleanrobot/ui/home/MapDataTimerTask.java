/*
 * Timer task that logs and asks the native layer for global map data of the map type fixed at
 * construction. Each run sends the same request, so a repeating schedule repeats it until
 * cancelled.
 */
package com.welnorex.cleanrobot.ui.home;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

final class MapDataTimerTask extends TimerTask {
    final ActivityHomeNew2 activity;
    final int mapType;

    MapDataTimerTask(ActivityHomeNew2 activity2, int i) {
        this.activity = activity2;
        this.mapType = i;
    }

    public final void run() {
        RobotLog.info(ActivityHomeNew2.TAG, "getGlobalMapData -> mapType : " + this.mapType);
        NativeCaller.DeviceMapIDGetGlobalMapData(this.mapType);
    }
}

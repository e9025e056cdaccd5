/*
 * TimerTask that, each time it runs on the timer's thread, logs and asks the native layer to pull
 * real-time map data for the stored mapType; it touches no views.
 */
package com.welnorex.cleanrobot.ui.home;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

import java.util.TimerTask;

final class MapDataPullTask extends TimerTask {
    final ActivityHomeNew activity;
    final int mapType;
    MapDataPullTask(ActivityHomeNew activity,int mapType){
	 this.activity=activity;
	 this.mapType=mapType;
    }
    @Override
    public final void run() {
        RobotLog.error(ActivityHomeNew.TAG, "getGlobalMapData -> mapType : " + this.mapType);
        NativeCaller.PullCleanRealMapData(this.mapType);
    }
}

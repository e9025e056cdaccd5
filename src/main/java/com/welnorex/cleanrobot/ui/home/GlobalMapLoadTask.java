/*
 * Registers a listener that ignores map events, then replays the cached global map and robot pose
 * into the map view. Either cache is skipped when it is null or empty.
 */
package com.welnorex.cleanrobot.ui.home;

final class GlobalMapLoadTask implements Runnable {
final ActivityHomeNew activity;

GlobalMapLoadTask(ActivityHomeNew activity) { this.activity = activity; }

@Override
public final void run() {
  // mGlobalView is used without a null check, so it has to exist before this runs.
  activity.mGlobalView.setMapDataParseListener(new NoOpMapDataListener(this));
  if (activity.cacheGlobal != null && activity.cacheGlobal.length > 0)
    activity.mGlobalView.updateGlobalMap(activity.cacheGlobal);
  if (activity.cacheCharge != null && activity.cacheCharge.length > 0)
    activity.mGlobalView.updateRobotPose(activity.cacheCharge);
}
}

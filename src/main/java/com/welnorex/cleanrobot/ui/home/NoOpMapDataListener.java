/*
 * Implements the map parse callbacks with empty bodies, so loaded, missing and updated map events
 * are ignored. It keeps a reference to the task that registered it.
 */
package com.welnorex.cleanrobot.ui.home;

import com.map.view.MapDataParseListener;

final class NoOpMapDataListener implements MapDataParseListener {
final GlobalMapLoadTask task;

NoOpMapDataListener(GlobalMapLoadTask task) {
  this.task = task;
}

@Override
public void onMapLoaded(boolean flag) {
}

@Override
public void onMapDataMissing() {
}

@Override
public void onMapUpdated() {
}
}

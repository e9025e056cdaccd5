/*
 * Removes the map view's background by setting it to null; when the map view is null, nothing
 * happens.
 */
package com.welnorex.cleanrobot.ui.home;

final class ClearBackgroundTask implements Runnable {
final ActivityHomeNew activity;

ClearBackgroundTask(ActivityHomeNew activity) { this.activity = activity; }

@Override
public final void run() {
  if (activity.mGlobalView != null) {
    activity.mGlobalView.setBackground(null);
  }
}
}

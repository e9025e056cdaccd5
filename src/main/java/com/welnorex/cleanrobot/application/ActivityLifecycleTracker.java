/*
 * Counts started activities to tell when the app enters the foreground or the background. When the
 * count reaches one, it logs the network state and, if a network is connected, passes type, SSID
 * and IP address to the native layer. When the count drops to zero, it logs the move to the
 * background.
 */
package com.welnorex.cleanrobot.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.NetworkUtil;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
  public final void onActivityCreated(Activity activity, Bundle bundle) {
  }

  public final void onActivityStarted(Activity activity) {
    app.startedActivityCount += 1;
    if(app.startedActivityCount <= 1) {
      RobotLog.warn(RobotApplication.TAG, "App is foreground !  " + app.networkUtil.getNetworkType() + " ," + app.networkUtil.getWifiSsid() + " , " + NetworkUtil.intToIp
          (app.networkUtil.getWifiIpAddress()));

      // Type 0 means no connected network. Arguments run left to right, so getWifiSsid refreshes
      // the Wi-Fi info before getWifiIpAddress reads it.
      if(app.networkUtil.getNetworkType() != 0) {
        NativeCaller.SetNetStatus(app.networkUtil.getNetworkType(), app.networkUtil.getWifiSsid(),
            NetworkUtil.intToIp(app.networkUtil.getWifiIpAddress()));
      }
    }
  }

  public final void onActivityResumed(Activity activity) {
  }

  public final void onActivityPaused(Activity activity) {
  }

  public final void onActivityStopped(Activity activity) {
    app.startedActivityCount -= 1;
    if(app.startedActivityCount <= 0) {
      RobotLog.warn(RobotApplication.TAG, "App is background !");
    }
  }

  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
  }

  public final void onActivityDestroyed(Activity activity) {
  }

  final RobotApplication app;

  ActivityLifecycleTracker(RobotApplication instance1) {
    this.app = instance1;
  }
}

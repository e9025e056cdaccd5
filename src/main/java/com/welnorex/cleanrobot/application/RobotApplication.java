/*
 * Sets up shared app state at start: the static instance and context, a NetworkUtil, the activity
 * start/stop tracker, screen-size layout scaling, crash reporting and the bridge service. It also
 * keeps a list of activities that addActivity fills without duplicates.
 */
package com.welnorex.cleanrobot.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RobotApplication extends Application {
  public List<Activity> activities;
  NetworkUtil networkUtil;
  private static Context appContext;
  private static RobotApplication instance;
  private boolean hasInitialized = false;
  static final String TAG = RobotApplication.class.getSimpleName();
  public static int lastNetStatus = -1;
  /**
   * Number of activities started and not yet stopped, changed only by the lifecycle tracker.
   */
  int startedActivityCount;
  Application.ActivityLifecycleCallbacks lifecycleCallbacks;

  String fontPath = "fonts/accidwf.ttf";
  public static boolean upgradePromptPending = true;
  public static boolean appInitialized;
  public static boolean hasNewVersion;

  public RobotApplication() {
    this.activities = Collections.synchronizedList(new LinkedList<Activity>());
    this.startedActivityCount = 0;
    this.lifecycleCallbacks = new ActivityLifecycleTracker(this);
  }

  public void onCreate() {
    super.onCreate();
    instance = this;
    this.appContext = this.getApplicationContext();
    // Created before the tracker is registered, so the tracker's first onActivityStarted already
    // finds it.
    this.networkUtil = new NetworkUtil(appContext);
    this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

    AutoLayoutConifg autolayout = AutoLayoutConifg.getInstance();
    autolayout.useDeviceSize = true;
    autolayout.init(this);

    CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    BridgeService.getInstance(this.appContext);
  }

  public static Context getAppContext() {
    // Null until onCreate has run.
    return appContext;
  }

  public static RobotApplication getInstance() {
    if (instance == null) {
      instance = new RobotApplication();
    }

    return instance;
  }

  public final void addActivity(Activity activity) {
    // On an empty list the activity is added directly; otherwise an activity already present is
    // not added again.
    if(this.activities != null && this.activities.size() > 0) {
      if(!this.activities.contains(activity)) {
        this.activities.add(activity);
      }
    } else {
      this.activities.add(activity);
    }
  }

  public void onLowMemory() {
    super.onLowMemory();
    // Only asks the JVM to collect garbage, and the JVM may ignore the request.
    System.gc();
  }

}

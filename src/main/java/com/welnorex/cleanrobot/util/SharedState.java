package com.welnorex.cleanrobot.util;

import java.util.ArrayList;
import java.util.Vector;

public final class SharedState {
  public static Vector virtualWallPoints = new Vector();
  public static Vector virtualWallIds = new Vector();
  public static int robotStatus = 0;
  public static boolean deviceConnected = false;
  public static int userId = -1;
  public static String userToken = "";
  public static int currentDeviceId = -1;
  public static String deviceAlias = "";
  public static String deviceSn = "";
  public static String deviceVersion = "";
  public static ArrayList scanResults = new ArrayList();
  public static int configFailCount = 0;
  public static String lastError = "";
  public static String serverAddress = "";
  public static int port = 0;
  public static int deviceType = 0;
  public static String firmwareVersion = "";
  public static boolean controlLocked = false;
  public static String appVersionName = "";

  /**
   * Clears the user, the current device and the scan fields; the wall lists, the connection flag,
   * status, server address, port, device type, firmware and app version are kept.
   */
  public static void reset() {
    userId = -1;
    userToken = "";
    currentDeviceId = -1;
    deviceAlias = "";
    deviceSn = "";
    if(scanResults != null) {
      scanResults.clear();
    }

    configFailCount = 0;
    lastError = "";
  }
}

package com.welnorex.cleanrobot.util;

import java.util.ArrayList;
import java.util.Vector;

public final class SharedState {
  public static Vector commandQueue = new Vector();
  public static Vector responseQueue = new Vector();
  public static int robotStatus = 0;
  public static boolean loggedIn = false;
  public static int deviceId = -1;
  public static String deviceName = "";
  public static int wifiNetworkId = -1;
  public static String wifiSsid = "";
  public static String wifiPassword = "";
  public static String deviceIp = "";
  public static ArrayList scanResults = new ArrayList();
  public static int scanState = 0;
  public static String lastError = "";
  public static String serverAddress = "";
  public static int port = 0;
  public static int retryCount = 0;
  public static String firmwareVersion = "";
  public static boolean controlLocked = false;
  public static String serialNumber = "";

  /**
   * Clears device, wifi and scan fields; queues, login state, status, server address, port, retry
   * count, firmware and serial are kept.
   */
  public static void reset() {
    deviceId = -1;
    deviceName = "";
    wifiNetworkId = -1;
    wifiSsid = "";
    wifiPassword = "";
    if(scanResults != null) {
      scanResults.clear();
    }

    scanState = 0;
    lastError = "";
  }
}

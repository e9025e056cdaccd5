/*
 * Reads and changes the device's network state through the connectivity and Wi-Fi system services.
 * It reports the active network as 0 for none, 1 for mobile or other and 2 for Wi-Fi. It also
 * gives the connected SSID and IPv4 address, adds and enables a Wi-Fi configuration, and turns
 * Wi-Fi on or off. getWifiSsid caches the connection info that getWifiIpAddress reads, so the SSID
 * must be read first to get a current address.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.d.util.RobotLog;

import java.util.List;

public final class NetworkUtil {
  private ConnectivityManager connectivityManager;
  public WifiManager wifiManager;

  /**
   * Set only by getWifiSsid and read by getWifiIpAddress.
   */
  private WifiInfo wifiInfo;

  public NetworkUtil(Context context) {
    this.connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    this.wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
  }

  public final String getWifiSsid() {
    this.wifiInfo = this.wifiManager.getConnectionInfo();
    // Any state other than enabled gives an empty string.
    if(this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
      String ssid = this.wifiInfo == null ? "" : this.wifiInfo.getSSID();
      // A quoted name such as "Home" loses its first and last character and surrounding spaces,
      // giving Home.
      if(ssid.contains("\"")) {
        ssid = ssid.substring(1, ssid.length() - 1).trim();
      }
      // The platform's placeholder for an unknown network is reported as an empty string.
      if(!TextUtils.equals(ssid, "<unknown ssid>")) {
        return ssid;
      }
    }
    return "";
  }

  public final int getWifiIpAddress() {
    // Returns 0 when getWifiSsid has not yet run.
    return this.wifiInfo == null ? 0 : this.wifiInfo.getIpAddress();
  }

  public static String intToIp(int i) {
    // Bytes are taken low first, so 0x0100A8C0 gives 192.168.0.1. The mask keeps the sign bits of
    // the arithmetic shift out of each part.
    return (i & 0xFF) + "." + (i >> 8 & 0xFF) + "." + (i >> 16 & 0xFF) + "." + (i >> 24 & 0xFF);
  }

  public final int getNetworkType() {
    NetworkInfo info = null;
    int networkType = 0;
    // API 23 and later look up the active network first, and fall back to the active network info
    // when there is none.
    if(Build.VERSION.SDK_INT >= 23) {
      Network activeNetwork = this.connectivityManager.getActiveNetwork();
      if(activeNetwork != null) {
        RobotLog.info("NetworkUtil", "network : " + activeNetwork.toString());
        info = this.connectivityManager.getNetworkInfo(activeNetwork);
      } else {
        RobotLog.info("NetworkUtil", "network is null ! getActiveNetworkInfo");
        info = this.connectivityManager.getActiveNetworkInfo();
      }
    } else {
      info = this.connectivityManager.getActiveNetworkInfo();
    }
    if(info == null) {
      RobotLog.info("NetworkUtil", "networkInfo is null !");
    } else {
      RobotLog.info("NetworkUtil", "networkInfo : " + info.toString());
      NetworkInfo.State state = info.getState();
      boolean connected = info.isConnected();

      if(!connected) {
        RobotLog.info("NetworkUtil", "Network state = " + state);
      } else {
        RobotLog.info("NetworkUtil", "networkInfo.getType() : " + info.getType());
        switch(info.getType()) {
          case -1:
            networkType = 0;
            break;
          case ConnectivityManager.TYPE_MOBILE:
            networkType = 1;
            break;
          case ConnectivityManager.TYPE_WIFI:
            networkType = 2;
            break;
          // A VPN counts as Wi-Fi when an SSID is readable, and as mobile otherwise.
          case ConnectivityManager.TYPE_VPN:
            String wifiSsid = this.getWifiSsid();
            if(!TextUtils.isEmpty(wifiSsid)) {
              networkType = 2;
            } else {
              networkType = 1;
            }
            break;
          default:
            networkType = 1;
            break;
        }

      }
    }
    return networkType;
  }

  public final boolean addAndEnableNetwork(WifiConfiguration config) {
    boolean enabled = false;
    try {
      int networkId = this.wifiManager.addNetwork(config);
      RobotLog.info("NetworkUtil", "addNetwork Id : " + networkId);
      // -1 means the add failed, so the id of a saved network with the same SSID is used instead.
      if(networkId == -1) {
        networkId = this.getNetworkIdBySsid(config.SSID);
        RobotLog.info("NetworkUtil", "getAddedNetWorkId Id : " + networkId);
      }
      boolean saved = this.wifiManager.saveConfiguration();
      RobotLog.info("NetworkUtil", "saveConfiguration save : " + saved);
      enabled = this.wifiManager.enableNetwork(networkId, true);
      RobotLog.info("NetworkUtil", "enableNetwork enable : " + enabled);
    } catch (Exception ex) {
      RobotLog.error("NetworkUtil", "addNetwork Exception : ", ex);
    }
    return enabled;

  }

  /**
   * Returns the id of the first saved network whose SSID equals the argument exactly. Returns -1
   * when there is no match or no list.
   */
  private int getNetworkIdBySsid(String ssid) {
    List configuredNetworks = this.wifiManager.getConfiguredNetworks();
    if(configuredNetworks != null && !configuredNetworks.isEmpty()) {
      for (Object entry : configuredNetworks) {
        WifiConfiguration config = (WifiConfiguration) entry;
        if (TextUtils.equals(config.SSID, ssid)) {
          return config.networkId;
        }
      }
    }
    return -1;

  }

  public final void setWifiEnabled(boolean enable) {
    // Wi-Fi is switched only when its current state differs from the one asked for.
    if(enable && !this.wifiManager.isWifiEnabled()) {
      RobotLog.info("NetworkUtil", "setWifiEnabled true");
      this.wifiManager.setWifiEnabled(true);
    }
    else if(!enable && this.wifiManager.isWifiEnabled()) {
      RobotLog.info("NetworkUtil", "setWifiEnabled false");
      this.wifiManager.setWifiEnabled(false);
    }
  }
}

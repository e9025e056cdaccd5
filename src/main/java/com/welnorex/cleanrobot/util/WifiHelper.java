/*
 * Wraps the system WifiManager to read the current SSID and network id, scan, and enable an
 * already-configured network by id. connectNetwork relies on scanNetworks to refresh the cached
 * configured-network list, and the getters refresh connectionInfo on each call, so the public
 * fields reflect whatever call ran last. createWifiConfiguration builds an open-network
 * configuration without adding it to the manager.
 */
package com.welnorex.cleanrobot.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

public class WifiHelper {
    public WifiManager wifiManager;
    public List scanResults;
    public WifiInfo connectionInfo;

    private List configuredNetworks;

    private static final String TAG = "Robot/" + WifiHelper.class.getSimpleName();
    public static String ssidPrefix = "CleanBot-T6-";

    public WifiHelper(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(
                Context.WIFI_SERVICE);
        connectionInfo = this.wifiManager.getConnectionInfo();
    }

    public final String getCurrentSsid() {
        String ssid = "";
        connectionInfo = this.wifiManager.getConnectionInfo();
        // In any state other than enabled an empty string is returned.
        if (this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            // Without connection info the literal "NULL" is returned instead of an empty string.
            String currentSsid = connectionInfo == null ? "NULL" : connectionInfo.getSSID();
            // getSSID wraps names in double quotes; dropping the first and last characters turns
            // "\"CleanBot-T6-01\"" into CleanBot-T6-01.
            if (currentSsid.contains("\"")) {
                currentSsid = currentSsid.substring(1, currentSsid.length() - 1).trim();
            }
            ssid = currentSsid;
        }
        return ssid;
    }

    /**
     * Takes the low byte as the first octet, so 0x0101A8C0 becomes 192.168.1.1.
     */
    public static String intToIp(int i) {

        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    public final int getCurrentNetworkId() {
        connectionInfo = this.wifiManager.getConnectionInfo();
        // Returns 0 when there is no connection info.
        return connectionInfo == null ? 0 : connectionInfo.getNetworkId();
    }

    /**
     * Enables the configured network with the given id, trying up to three times, and returns
     * whether it was enabled.
     */
    public final boolean connectNetwork(int networkId) {
        boolean found = false;
        scanNetworks();
        for (int i = 0; configuredNetworks != null && i < configuredNetworks.size(); i++) {
            WifiConfiguration wifiCfg = (WifiConfiguration) this.configuredNetworks.get(i);
            if (wifiCfg.networkId == networkId) {
                found = true;
                boolean netResult = false;
                int tries = 0;
                // Calls enableNetwork until it succeeds, at most three times: tries goes 1, 2, 3
                // and the third check stops the loop.
                do{
                    netResult = this.wifiManager.enableNetwork(networkId,true);
                    if(!netResult){
                        Log.i("ConnectWifi", String.valueOf(wifiCfg.status));
                    }
                }while(!netResult && ++tries < 3);
                // The result is false both when no configured network matches the id and when all
                // three attempts fail.
                found = netResult;
                break;

            }
        }
        return found;
    }

    /**
     * 连接没有密码的网络
     */
    public static WifiConfiguration createWifiConfiguration(String ssid) {
        // SSID must be wrapped in quotes for the manager to treat it as a plain network name.
        WifiConfiguration wifiConfig = new WifiConfiguration();
        wifiConfig.allowedAuthAlgorithms.clear();
        wifiConfig.allowedGroupCiphers.clear();
        wifiConfig.allowedKeyManagement.clear();
        wifiConfig.allowedPairwiseCiphers.clear();
        wifiConfig.allowedProtocols.clear();
        wifiConfig.SSID = "\"" + ssid + "\"";
        // KeyMgmt.NONE makes this an open network with no passphrase.
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        return wifiConfig;
    }

    public final void scanNetworks() {
        Log.e(TAG, "startScan: "+"-------------------------------------------"+this.wifiManager.isWifiEnabled() );
        // startScan only requests a scan, so results read immediately afterwards may come from an
        // earlier scan.
        this.wifiManager.startScan();
        this.scanResults = this.wifiManager.getScanResults();
        Log.e(TAG, "startScan: "+wifiManager.toString());
        Log.e(TAG, "startScan: " + "mWifiList  " + this.scanResults.toString() );
        // Refreshes the list that connectNetwork searches; it may be null, which connectNetwork
        // checks.
        this.configuredNetworks = this.wifiManager.getConfiguredNetworks();

    }
}

package standin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.IWifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the phone's Wi-Fi radio and the air around it, on top of Robolectric's
 * ShadowWifiManager. The phone starts at home, joined to CloudDevices.HOME_SSID. Scans show the
 * home network and the access points of the robots waiting for the home Wi-Fi. Enabling a network
 * with attemptConnect joins it when it is in range and, as the platform did, disables the other
 * saved networks; the connection then reports its SSID. Switching Wi-Fi off drops the connection
 * and switching it on rejoins an enabled saved network in range. A robot that closes its access
 * point drops a phone joined to it. Each change is broadcast as CONNECTIVITY_ACTION, sticky and
 * after the radio's switching time.
 */
@Implements(WifiManager.class)
public class ShadowPhoneWifi extends ShadowWifiManager {
    /** How long the radio takes to join or leave a network, in the phone's (Robolectric's) time. */
    static final long SWITCH_MS = 1000;
    private static volatile ShadowPhoneWifi current;

    @RealObject
    private WifiManager realManager;
    /** Saved networks switched off by another network's enableNetwork(id, true). */
    private final Set<Integer> disabled = new HashSet<>();
    private volatile String joinedSsid = "";
    private int lastJoinedId = -1;

    @Implementation
    protected void __constructor__(Context context, IWifiManager service, Looper looper) {
        Shadow.invokeConstructor(WifiManager.class, realManager,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(IWifiManager.class, service),
                ClassParameter.from(Looper.class, looper));
        current = this;
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"" + CloudDevices.HOME_SSID + "\"";
        home.preSharedKey = "\"" + CloudDevices.HOME_PASSWORD + "\"";
        int homeId = addNetwork(home);
        super.enableNetwork(homeId, false);
        join(homeId, CloudDevices.HOME_SSID, false);
    }

    /** The SSID the phone is joined to, "" for none. */
    static String connectedSsid() {
        ShadowPhoneWifi wifi = current;
        return wifi == null ? "" : wifi.joinedSsid;
    }

    /** A robot closed its access point: a phone on it drops and looks for another network. */
    static void apClosed(String ssid) {
        ShadowPhoneWifi wifi = current;
        if (wifi != null) {
            synchronized (wifi) {
                if (ssid.equals(wifi.joinedSsid)) {
                    wifi.leave();
                    wifi.autoJoin();
                }
            }
        }
    }

    private static List<String> air() {
        List<String> ssids = new ArrayList<>();
        ssids.add(CloudDevices.HOME_SSID);
        ssids.addAll(CloudDevices.robotAps());
        return ssids;
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    @Override
    @Implementation
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = new ArrayList<>();
        if (!isWifiEnabled()) {
            return results;
        }
        int n = 0;
        for (String ssid : air()) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.BSSID = String.format("02:00:00:00:00:%02x", ++n);
            result.capabilities = CloudDevices.HOME_SSID.equals(ssid) ? "[WPA2-PSK-CCMP][ESS]" : "[ESS]";
            result.level = -50;
            result.frequency = 2437;
            results.add(result);
        }
        return results;
    }

    @Override
    @Implementation
    protected synchronized boolean enableNetwork(int netId, boolean attemptConnect) {
        boolean enabled = super.enableNetwork(netId, attemptConnect);
        disabled.remove(netId);
        if (!attemptConnect) {
            return enabled;
        }
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (config.networkId != netId) {
                disabled.add(config.networkId);
            }
        }
        WifiConfiguration config = getWifiConfiguration(netId);
        String ssid = config == null ? null : unquote(config.SSID);
        if (isWifiEnabled() && ssid != null && air().contains(ssid)) {
            join(netId, ssid, true);
        } else if (!joinedSsid.isEmpty()) {
            leave();
        }
        return enabled;
    }

    @Override
    @Implementation
    protected synchronized boolean setWifiEnabled(boolean wifiEnabled) {
        boolean was = isWifiEnabled();
        boolean done = super.setWifiEnabled(wifiEnabled);
        if (was && !wifiEnabled) {
            leave();
        } else if (!was && wifiEnabled) {
            autoJoin();
        }
        return done;
    }

    /** Rejoins an enabled saved network in range, the last one joined first. */
    private void autoJoin() {
        WifiConfiguration pick = null;
        for (WifiConfiguration config : getConfiguredNetworks()) {
            if (!disabled.contains(config.networkId) && air().contains(unquote(config.SSID))
                    && (pick == null || config.networkId == lastJoinedId)) {
                pick = config;
            }
        }
        if (pick != null) {
            join(pick.networkId, unquote(pick.SSID), true);
        }
    }

    private void join(int netId, String ssid, boolean announce) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = Shadow.extract(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID("02:00:00:00:00:01");
        shadowInfo.setNetworkId(netId);
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        // The address the network's DHCP hands the phone: the home router's range, or the robot's.
        boolean home = CloudDevices.HOME_SSID.equals(ssid);
        shadowInfo.setInetAddress(address(home ? 23 : 2, home ? 1 : 4));
        setConnectionInfo(info);
        joinedSsid = ssid;
        lastJoinedId = netId;
        setWifiNetwork(true, announce);
    }

    private void leave() {
        setConnectionInfo(ShadowWifiInfo.newInstance());
        joinedSsid = "";
        setWifiNetwork(false, true);
    }

    private static InetAddress address(int host, int subnet) {
        try {
            return InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, (byte) subnet, (byte) host});
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Tells ConnectivityManager whether Wi-Fi (or else mobile data) carries the phone's traffic.
     * As the system does, the state is broadcast sticky, so a receiver hears it as it registers; a
     * switch of the radio (announce) is broadcast once it has taken SWITCH_MS of the phone's time.
     */
    private static void setWifiNetwork(boolean connected, boolean announce) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadowCm = Shadow.extract(cm);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowCm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowCm.setActiveNetworkInfo(connected ? wifi : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
        Report report = new Report(app);
        if (announce) {
            new Handler(Looper.getMainLooper()).postDelayed(report, SWITCH_MS);
        } else {
            report.run();
        }
    }

    /** The phone's connectivity report: the state at the time it is received. */
    private static final class Report implements Runnable {
        private final Context app;

        Report(Context app) {
            this.app = app;
        }

        @Override
        public void run() {
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}

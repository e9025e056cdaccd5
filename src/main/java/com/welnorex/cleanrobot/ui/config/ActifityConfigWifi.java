/*
 * Lets the user confirm the phone's current Wi-Fi network and type its password before robot
 * network setup. On creation it asks for location permission if it is missing, otherwise checks
 * that GPS is on, and offers a settings dialog for either. Each resume reads the connected SSID
 * and IP into the form and prefills a password saved earlier for the same SSID. A connectivity
 * receiver is registered in onResume and removed in onStop, and its callbacks either refresh the
 * form or open the no-Wi-Fi screen. The next button saves the SSID and password to preferences and
 * passes them, with the IP, to ActivityConfigingAP, unless three or more failures have been
 * counted or the text holds Chinese characters.
 */
package com.welnorex.cleanrobot.ui.config;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.util.RobotLog;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.Broadcast.NetChangeBroadcast;
import com.welnorex.cleanrobot.Broadcast.NetChangeListener;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.device_list.ActivityDeviceList;
import com.welnorex.cleanrobot.util.Constants;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 配置界面
 */
public class ActifityConfigWifi extends BaseActivity implements NetChangeListener {
    private static final String TAG = "Robot/" + ActifityConfigWifi.class.getSimpleName();
    private static final int REQUEST_CODE = 0;
    private WifiManager mWifiManager;
    private WifiInfo mWifiInfo;
    /**
     * Connected network name with its surrounding quotes removed; it stays null until
     * updateWifiInfo sees a connected Wi-Fi, and the next button does nothing while it is empty.
     */
    private String ssid;
    private String password;

    /**
     * Last SSID and password saved under the appConfigue preferences; the password is prefilled
     * only when cache_ssid equals the current ssid.
     */
    private String cache_ssid;//configuration
    private String cache_psw;
    private LinearLayout ll_back;
    private EditText wifi_device_et_psw;
    private TextView wifi_device_et_ssid;
    private Button net_setting_btn;
    private ImageView net_wifi_setting_pre;

    /**
     * Raw IP from WifiInfo.getIpAddress, with the first octet in the low byte; sLocalIp is its
     * dotted form from intToIp, and both are passed on to ActivityConfigingAP.
     */
    private int mLocalIp;
    private String sLocalIp;
    /**
     * Single dialog slot shared by the GPS prompt and the permission prompt.
     */
    Dialog myDialog;

    private ConnectivityManager connManager = null;
    private NetworkInfo networkInfo = null;

    /**
     * Toggle for onNetChange: it is set when this screen opens the no-Wi-Fi screen and cleared by
     * the next callback, whatever that callback's state.
     */
    private boolean FLAG = false;
    private NetChangeBroadcast mNetChangeBroadcast;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_net_wifi_setting);
        Log.d(TAG, "initViews: WIFI设置界面");
        mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        RobotApplication.getInstance().addActivity(this);

        wifi_device_et_ssid = (TextView) findViewById(R.id.wifi_device_et_ssid);
        wifi_device_et_psw = (EditText) findViewById(R.id.wifi_device_et_psw);
        net_setting_btn = (Button) findViewById(R.id.net_setting_btn);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        net_wifi_setting_pre = (ImageView) findViewById(R.id.net_wifi_setting_pre);

        // Runs once per creation; onActivityResult calls it again after the user returns from app
        // settings.
        requestLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The form is refreshed before the receiver is registered, so it shows the current network
        // even if no broadcast arrives.
        updateWifiInfo();
        registerNetworkReceiver();
    }

    @Override
    public void onNetChange(int netState) {
        // Any state other than 2 opens the no-Wi-Fi screen only while FLAG is clear, so such
        // states alternate: states 1 then 1 give one jump, then one refresh. State 2 always
        // refreshes and clears the flag.
        if (netState == 2 || FLAG) {
            FLAG = false;
            updateWifiInfo();
        } else {
            FLAG = true;
            Intent intent = new Intent(ActifityConfigWifi.this, ActivityNoWifiNetSetting.class);
            // If that screen is already in the task, the activities above it are closed rather
            // than another copy being stacked on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void setListeners() {
        net_setting_btn.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        net_wifi_setting_pre.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.net_setting_btn://点击下一步
                // The password is trimmed, so leading or trailing spaces are never saved or sent.
                password = wifi_device_et_psw.getText().toString().trim();
                // An empty SSID means no connected Wi-Fi was read, and the click is then ignored.
                if (!TextUtils.isEmpty(ssid)) {
                    //保存用户所连接的wifi
                    PrefsUtil.putString(ActifityConfigWifi.this, "appConfigue", "ssid", ssid);
                    // Both values are stored before the checks below, so they are kept even when
                    // the attempt is then refused.
                    PrefsUtil.putString(ActifityConfigWifi.this, "appConfigue", "password", password);
                    Log.i(TAG, "config_;;;  times = " + SharedState.configFailCount);
                    // SharedState.configFailCount is a shared counter. At three or more it is
                    // reset to 0 and the user is sent to the device list with a toast instead of
                    // trying again; for example, a count of 3 ends at 0.
                    if (SharedState.configFailCount >= 3) {
                        Intent intent = new Intent(ActifityConfigWifi.this, ActivityDeviceList.class);
                        SharedState.configFailCount = 0;
                        Log.i(TAG, "config_;;;  times = " + SharedState.configFailCount + "  网络配置失败，请重新配置网络");
                        ToastUtil.getInstance().showToast(getString(R.string.pl_scan_again));
                        startActivity(intent);
                    } else if (isContainChina(ssid) || isContainChina(wifi_device_et_psw.getText().toString().trim())) {
                        ToastUtil.getInstance().showToast(getString(R.string.chiese_wifi_name));
                    } else {
                        // Normal path: the AP setup screen receives the SSID, the password and
                        // both IP forms as extras.
                        Intent intent = new Intent(ActifityConfigWifi.this, ActivityConfigingAP.class);
                        intent.putExtra("ssid", ssid);
                        intent.putExtra("password", password);
                        intent.putExtra("mLocalIp", mLocalIp);
                        intent.putExtra("sLocalIp", sLocalIp);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.net_wifi_setting_pre://跳转到系统的wifi设置界面
                // Started without a request code; on return onResume refreshes the form with
                // whatever network is then connected.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 2 检查手机定位功能，未打开时提示用户打开
     */
    private void openGPSSettings() {
        // Shows the GPS dialog only when the GPS provider is off; otherwise nothing happens.
        if (!checkGPSIsOpen()) {
            showDialogOpenGPS();
        }
    }

    /**
     * onActivityResult 返回到设置打开启i位置后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for GPS_REQUEST_CODE rechecks GPS. A result for PERMISSION_REQUEST_CODE, which
        // startPermissionsActivity uses, runs the permission check again, so returning from app
        // settings either prompts again or moves on to the GPS check.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSettings();
        }

        if (requestCode == PERMISSION_REQUEST_CODE) {
            requestLocationPermission();
        }
    }

    /**
     * Only the first entry, fine location, is checked, but both entries are requested together.
     */
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * 请求权限
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int GPS_REQUEST_CODE = 2;

    private Constants mPermissionsChecker; // 权限检测器

    /**
     * Below API 23 permissions are granted at install, so the method does nothing there, the GPS
     * check included. With fine location denied it asks for both permissions, and the answer
     * arrives in onRequestPermissionsResult; otherwise it goes straight to the GPS check.
     */
    private void requestLocationPermission() {
        //版本判断。当手机系统大于等于 23 时，才有必要去判断权限是否获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检测是否有权限
            if (ContextCompat.checkSelfPermission(this, PERMISSIONS[0]) == PackageManager.PERMISSION_DENIED) {
                // 没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST_CODE);
            } else {
                openGPSSettings();
            }
            return;
        }
    }

    /**
     * 1 检测GPS是否打开
     *
     * @return
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager
                = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // True only when the GPS provider itself is enabled; network-based location alone does not
        // count.
        return locationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

    /**
     * 3
     *
     * 跳转GPS设置
     */
    private void showDialogOpenGPS() {

        // myDialog is shared with showPermissionDialog, so any earlier dialog is dropped and the
        // GPS text and buttons are set again here.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (myDialog == null) {
            myDialog = new Dialog(this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.dialog_my);
            // Not cancelable: back or an outside tap won't close it, so only its two buttons end
            // it.
            myDialog.setCancelable(false);
            Button cancel = (Button) myDialog.findViewById(R.id.my_dialog_btn_cancel);
            Button ok = (Button) myDialog.findViewById(R.id.my_dialog_btn_ok);
            TextView title = (TextView) myDialog.findViewById(R.id.my_dialog_title);
            TextView tv = (TextView) myDialog.findViewById(R.id.my_dialog_tv_msg);
            tv.setText(R.string.open_gps);
            title.setText(R.string.notice);
            ok.setText(R.string.go_to_set);
            ok.setOnClickListener(new LocationSettingClickListener(this));
            cancel.setOnClickListener(new WifiDialogCloseListener(this));
        }
        myDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial of fine location shows the settings dialog. Any other answer for this request
        // code, a grant included, refreshes the Wi-Fi form; so do the empty arrays that an
        // interrupted request returns.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0
                && TextUtils.equals(permissions[0], PERMISSIONS[0]) && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            showPermissionDialog();
        } else if (requestCode == PERMISSION_REQUEST_CODE) {
            updateWifiInfo();
        }
    }

    /**
     * @param grantResults
     * @return 如果所有权限都赋予了,返回true, 否则返回false
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionDialog() {

        // Content is built only when the slot is empty; an existing dialog, such as one made by
        // showDialogOpenGPS, is shown as it is.
        if (myDialog == null) {
            myDialog = new Dialog(this);
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.dialog_my);
            myDialog.setCancelable(false);
            Button cancel = (Button) myDialog.findViewById(R.id.my_dialog_btn_cancel);
            Button ok = (Button) myDialog.findViewById(R.id.my_dialog_btn_ok);
            TextView title = (TextView) myDialog.findViewById(R.id.my_dialog_title);
            TextView tv = (TextView) myDialog.findViewById(R.id.my_dialog_tv_msg);
            tv.setText(R.string.device_location_permission);
            title.setText(R.string.notice);
            ok.setText(R.string.go_to_set);
            ok.setOnClickListener(new PermissionsClickListener(this));
            cancel.setOnClickListener(new WifiDialogDismissListener(this));
        }
        myDialog.show();

    }

    /**
     * 启动应用的设置
     */
    final void startPermissionsActivity() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            // Started for a result with PERMISSION_REQUEST_CODE, so coming back lands in
            // onActivityResult and runs requestLocationPermission again.
            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            RobotLog.error(TAG, "startPermissionsActivity Exception : " + e);
        }
    }

    //读取当前连接的WiFi信息，并填入上次保存的该WiFi密码
    private void updateWifiInfo() {
        try {
            connManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Log.d(TAG, "config_;;;  connected: " + networkInfo.isConnected());
            // With no Wi-Fi connection the fields keep their earlier values.
            if (!networkInfo.isConnected()) {
                Log.d(TAG, "config_;;;   为设备连接网络");
            } else {
                mWifiInfo = mWifiManager.getConnectionInfo();
                if (mWifiInfo != null) {
                    mLocalIp = mWifiInfo.getIpAddress();
                    sLocalIp = intToIp(mLocalIp);
                    Log.d(TAG, "config_;;; sLocalIp = " + sLocalIp);
                    // getSSID wraps the name in double quotes, e.g. "\"Home\"" becomes Home; the
                    // stripped value is the one shown, saved and compared with the cache.
                    ssid = mWifiInfo.getSSID().replace("\"", "");
                    Log.i(TAG, "config_;;; last ssid = " + ssid + " mWifiInfo = " + mWifiInfo.toString() + " getActiveNetworkInfo = " + connManager.getActiveNetworkInfo().toString());
                    Log.d(TAG, "config_;;; ssid: " + ssid);
                    wifi_device_et_ssid.setText(ssid);

                    cache_ssid = PrefsUtil.getString2(this, "appConfigue", "ssid");
                    cache_psw = PrefsUtil.getString2(this, "appConfigue", "password");
                    // Prefill happens only for the same network, with the cursor placed after the
                    // saved password; a different or missing cached SSID clears the field.
                    if (cache_ssid != null && cache_ssid.equals(ssid)) {
                        wifi_device_et_psw.setText(cache_psw);
                        wifi_device_et_psw.setSelection(cache_psw.length());
                    } else {
                        wifi_device_et_psw.setText("");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the low byte as the first octet, matching getIpAddress order: 0x0101A8C0 gives
     * 192.168.1.1. The final mask drops sign bits when the top octet is 128 or more.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * True if any character lies between U+4E00 and U+9FA5, the common CJK ideographs; an empty
     * string returns false before the pattern is built.
     */
    public static boolean isContainChina(String str) {
        if (str.isEmpty()) return false;
        String regEx = "[\\u4e00-\\u9fa5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find())
            return true;
        else
            return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reuses one receiver object and attaches this screen as its listener each time; it pairs with
     * unregisterNetworkReceiver in onStop, so each resume registers once.
     */
    private void registerNetworkReceiver() {
        if (mNetChangeBroadcast == null)
            mNetChangeBroadcast = new NetChangeBroadcast();
        mNetChangeBroadcast.listener = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetChangeBroadcast, filter);
    }

    private void unregisterNetworkReceiver() {
        if (mNetChangeBroadcast != null) {
            mNetChangeBroadcast.listener = null;
            try {
                // Unregistering a receiver that isn't registered throws IllegalArgumentException,
                // which is logged and ignored here.
                unregisterReceiver(mNetChangeBroadcast);
            } catch (IllegalArgumentException e) {
                RobotLog.error(TAG, "unregisterReceiver Exception", e);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterNetworkReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "config_;;; onDestroy");
        // Dismisses any dialog so its window does not outlive the activity.
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        networkInfo = null;
        connManager = null;
        mWifiInfo = null;
        mWifiManager = null;
    }
}

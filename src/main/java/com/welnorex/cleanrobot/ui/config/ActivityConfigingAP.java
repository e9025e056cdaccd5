/*
 * Runs the phone side of setting up a cleaning robot over the robot's own Wi-Fi access point, from
 * finding the robot's network to registering the device with the user's account. Scanning and
 * connecting run as RxJava tasks on the io scheduler, and their results come back on the main
 * thread. The native bridge then calls ApConfigMessage with the device string, which switches the
 * phone back to its earlier network and starts the add-device timer. NetMessage advances through
 * responses 3007, 3015 and 2013 until the device is saved in SharedState and
 * BridgeService.devices. The timestamps mTime0 to mTime4 mark each stage, and the failure dialog
 * uploads how long each stage took.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.d.util.RobotLog;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.ApConfigListener;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.WifiListAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.database.RobotLogHandler;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ResetPasswordDialog;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements ApConfigListener so the native bridge can deliver ApConfigMessage to this activity
 * once initViews registers it.
 */
public class ActivityConfigingAP extends BaseActivity implements ApConfigListener {

    /**
     * The code posts and removes the timeout message using the literal 0, which equals this value.
     */
    private static final int MSG_TIME_OUT = 0;
    /**
     * Equals over_time * 1000, the delay connectDeviceAp actually uses.
     */
    private static final int TIME_OUT = 90000;
    static final String TAG = "Robot/" + ActivityConfigingAP.class.getSimpleName();

    private TextView dialog_cp_et_msg;
    TextView tv_searching;
    private Button btn_refresh;
    private Button dialog_fail_btn_cancel, dialog_fail_btn_ok, dialog_cp_btn_cancel;
    private ListView listView;
    private TextView dialog_cp_tv_title;
    Dialog dialogFail = null, dialogWifiList = null;
    MessageDialog myDialog;
    ResetPasswordDialog dialogSetOK;

    private GifImageView gif_configing;

    public final int MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT = 3, MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI = 4,
            MESSAGE_TYPE_WIFI_CONFIG_OK = 5, MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI = 6,
            MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI = 7, MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP = 8,
            MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST = 9, MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP = 10,
            MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = 11;

    boolean FLAG = true;

    /**
     * Timeout in seconds for the connect-and-configure attempt; connectDeviceAp multiplies it by
     * 1000 to get 90000 ms.
     */
    private final int over_time = 90;
    private GifDrawable gifFromAssets = null;

    private String ssid, password;
    String targetApSsid = AppConfig.ssidPrefix;
    NetworkUtil mNetworkUtil;
    /**
     * -1 means no earlier network has been recorded, so startAddDevice does not try to switch
     * back; Android's getNetworkId also returns -1 when no network is connected.
     */
    private int mOldNetWorkId = -1;
    List<String> ssidList = new ArrayList<>();

    WifiListAdapter adapter;
    /**
     * Number of SSIDs the wifi-list dialog was last sized for; setWindowSize only resizes when the
     * list grows past it.
     */
    private int current_size = 0;

    private String apAddress = "";
    /**
     * The adapter in showDialogWifiList is given this same list object, so getDeviceAp's clear and
     * add calls change what the dialog shows.
     */
    List<String> mSsidList = new ArrayList<>();
    /**
     * Receives the delayed timeout message 0 that connectDeviceAp posts; onDestroy sets it to null
     * after removing that message.
     */
    Handler mHandler = new ConfigTimeoutHandler(this);
    private Timer timerAddDevice;
    /**
     * Set true when adding the device starts, and false once control is granted (3015) or the
     * activity is destroyed.
     */
    boolean timerbool = true;
    final int timeAddGet = 2000;
    /**
     * Becomes true only when response 3007 succeeds with a positive deviceID.
     */
    boolean addDeviceStatus = false;

    /**
     * When set, onResume clears it and calls connectDevice again, and the back key may finish the
     * activity.
     */
    boolean mIsGotoSettings = false;
    /**
     * Set by showGoToConnectDialog so the back key finishes the activity instead of showing the
     * no-quit toast.
     */
    private boolean mIsBack = false;

    /**
     * The string received here is kept in SharedState.deviceSn. It is later sent with
     * UserAddDevice and stored as the device's devsn. mTime1 marks the end of the first timed
     * stage.
     */
    @Override
    public void ApConfigMessage(int rs_cmd, String data) {
        Log.e(TAG, "config\uff1b\uff1b\uff1bApConfigMessage:   rs_cmd= " + rs_cmd + "  data= " + data);
        SharedState.deviceSn = data;
        Log.e(TAG, "ApConfigMessage: ----------------------------------------------------------------------   ");
        mTime1 = System.currentTimeMillis();
        startAddDevice(data);
    }

    @Override
    protected void initViews() {
        // Both callbacks are registered before anything else runs, so NetMessage and
        // ApConfigMessage reach this instance during the whole setup.
        BridgeService.setMessageCallbackInterface(this);
        BridgeService.setApConfigCallbackInterface(this);
        setContentView(R.layout.activity_configing_ap);
        RobotApplication.getInstance().addActivity(this);
        Log.e(TAG, "config_  ... initViews: ActivityConfigingAP3 \u521b\u5efa");
        init();
        startGifAnimation();
        NativeCaller.SelectedDeviceId(0);
        scanDeviceAp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reconnecting, so later resumes do not start a second
        // connection.
        if (mIsGotoSettings) {
            mIsGotoSettings = false;
            connectDevice();
        }
    }

    @Override
    protected void setListeners() {

    }

    private void init() {
        tv_searching = findViewById(R.id.tv_searching);
        gif_configing = (GifImageView) findViewById(R.id.gif_configing);

        // Created only once; getDeviceAp, connectDeviceAp and startAddDevice all use its
        // wifiManager.
        if (mNetworkUtil == null) {
            mNetworkUtil = new NetworkUtil(this);
        }

        Intent intent = getIntent();
        // Both values are null if the starting intent did not put these extras.
        ssid = intent.getStringExtra("ssid");
        password = intent.getStringExtra("password");

    }

    private void startGifAnimation() {
        try {
            gifFromAssets = new GifDrawable(getAssets(), "anim_configing.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        gif_configing.setImageDrawable(gifFromAssets);
        gifFromAssets.setLoopCount(65535);
        gifFromAssets.start();
    }

    private Handler threadHandler;

    private HandlerThread searchAndConnectWifiAPThread;

    private void startAddDevice(String dev_name) {
        // Resets both flags so a new add attempt does not start from the results of an earlier
        // one.
        timerbool = true;
        addDeviceStatus = false;
        // Switch back to the network the phone was on before joining the robot's AP
        if (mOldNetWorkId >= 0) {
            try {
                RobotLog.info("NetworkUtil", "enableNetwork enable : " + mNetworkUtil.wifiManager.enableNetwork(mOldNetWorkId, true));
            } catch (Exception e) {
                RobotLog.error("NetworkUtil", "enableNetworkId Exception:", e);
            }
        }
        // Only the first call schedules the task; while the timer exists, further ApConfigMessage
        // calls do not start another. A delay of 0 runs AddDeviceTask at once on the Timer's own
        // background thread.
        if (timerAddDevice == null) {
            timerAddDevice = new Timer();
            timerAddDevice.schedule(new AddDeviceTask(this, dev_name), 0);
        }
    }

    /**
     * Reuses the shared fail dialog and rebinds its title, message and both click listeners,
     * replacing any listeners that showDialogConfigFail set.
     */
    public void showDialogSearchFail() {
        initDialog();

        dialog_cp_tv_title.setText(getString(R.string.search_device_fail));
        dialog_cp_et_msg.setText(getString(R.string.search_device_fail_text));

        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(R.string.go_setting_hand);

        dialog_fail_btn_cancel.setOnClickListener(new FailDialogExitListener2(this));
        dialog_fail_btn_ok.setOnClickListener(new GoToConnectClickListener(this));

        if (!isFinishing()) {
            dialogFail.show();

        }
    }

    /**
     * Builds dialogFail and looks up its views only on the first call; showDialogSearchFail and
     * showDialogConfigFail both rely on these fields being set here.
     */
    private void initDialog() {
        if (dialogFail == null) {
            dialogFail = new Dialog(this);
            dialogFail.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFail.setContentView(R.layout.dialog_search_wifi_fail);
            dialogFail.setCancelable(false);
            dialog_cp_tv_title = (TextView) dialogFail.findViewById(R.id.dialog_cp_tv_title);
            dialog_cp_et_msg = (TextView) dialogFail.findViewById(R.id.dialog_cp_et_msg);


            dialog_fail_btn_cancel = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_cancel);
            dialog_fail_btn_ok = (Button) dialogFail.findViewById(R.id.dialog_fail_btn_ok);

        }
    }


    public void showDialogWifiList() {
        // Walks up to the top-level activity so the dialog gets the outermost window as its
        // context.
        Activity parent = this;
        while (parent.getParent() != null) {
            parent = parent.getParent();
        }

        // The dialog, its listeners and the adapter are created once; later calls only show it
        // again.
        if (dialogWifiList == null) {

            dialogWifiList = new Dialog(parent);
            dialogWifiList.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialogWifiList.setContentView(R.layout.dialog_tip_wifilist);
            // current_size starts at 0, so the first call resizes the window whenever at least one
            // SSID is listed.
            setWindowSize();
            dialogWifiList.setCancelable(false);
            // The dialog cannot be cancelled, and BackKeyBlockListener handles back-key presses
            // while it is showing.
            dialogWifiList.setOnKeyListener(new BackKeyBlockListener(this));

            btn_refresh = (Button) dialogWifiList.findViewById(R.id.btn_refresh);
            btn_refresh.setOnClickListener(new WindowSizeRefreshListener(this));

            dialog_cp_btn_cancel = (Button) dialogWifiList.findViewById(R.id.dialog_cp_btn_cancel);
            dialog_cp_btn_cancel.setOnClickListener(new WifiListCancelListener(this));

            listView = (ListView) dialogWifiList.findViewById(R.id.listView);
            adapter = new WifiListAdapter(this);
            adapter.wifiList = mSsidList;

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new WifiItemClickListener2(this));

        }

        if (!isFinishing()) {
            dialogWifiList.show();
        }
    }

    long mTime0, mTime4;
    private long mTime1, mTime2, mTime3;
    private Dialog dialog_user_permission;
    private Disposable mDisposable;

    /**
     * Example on a 1080x1920 screen with 3 SSIDs: height = round(688 * 1920 / 1920) + 2 * 92 = 872
     * and width = 888. Each extra row adds a fixed 92 pixels that is not scaled to the screen.
     */
    final void setWindowSize() {
        if ((mSsidList.size() > current_size) || (mSsidList.size() > current_size)) {
            Window dialogWindow = dialogWifiList.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Scale to the screen, growing by one row per listed SSID
            lp.height = Math.round(688.0F * LanguageHelper.getScreenHeight(this) / 1920.0F)
                    + (mSsidList.size() - 1) * 92;

            lp.width = Math.round(888.0F * LanguageHelper.getScreenWidth(this) / 1080.0F);
            dialogWindow.setAttributes(lp);
            current_size = mSsidList.size();

        }
    }

    final void connectDeviceAp(String ssid) {
        RobotLog.info(TAG, "connectDeviceAp : " + ssid);
        // Remembers the network the phone is on, so startAddDevice can switch back to it.
        mOldNetWorkId = mNetworkUtil.wifiManager.getConnectionInfo().getNetworkId();
        // Arms the 90-second timeout before the connect task starts; showDialogConfigFail and
        // onDestroy remove this message.
        mHandler.sendEmptyMessageDelayed(0, over_time * 1000);

        // Overwrites mDisposable, so onDestroy disposes only the most recently started of the
        // scan, AP-connect or device-connect tasks.
        mDisposable = Observable
                .create(new WifiApConnectTask(this, ssid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConfigFailCallback(this));
    }

    private void scanDeviceAp() {
        RobotLog.info(TAG, "scanDeviceAp");
        // The scan runs on an io thread because getDeviceAp blocks; SearchResultCallback receives
        // the result on the main thread.
        mDisposable = Observable
                .create(new DeviceApScanTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SearchResultCallback(this));
    }

    /**
     * Returns how many distinct SSIDs with the robot prefix were found; 0 means no robot access
     * point is visible. The 2-second sleep blocks the calling thread, so this must not run on the
     * main thread.
     */
    final int getDeviceAp() {
        RobotLog.info(TAG, "getDeviceAp");
        RobotLog.info("NetworkUtil", "startScan");
        mNetworkUtil.wifiManager.startScan();

        // startScan returns right away; the pause gives the scan time to finish before
        // getScanResults reads what the system has at that moment.
        sleepCurrentThread(2000);
        List<ScanResult> scanResults = mNetworkUtil.wifiManager.getScanResults();
        RobotLog.info("NetworkUtil", "getScanResult : " + scanResults);
        // Clearing first means the list, and the adapter sharing it, holds only this scan's
        // results.
        mSsidList.clear();
        for (ScanResult result : scanResults) {
            if (result.SSID.startsWith(AppConfig.ssidPrefix)) {
                RobotLog.info(TAG, "scan SSID : " + result.SSID);
                // The same SSID can appear in several scan results, but it is listed once.
                if (!mSsidList.contains(result.SSID)) {
                    mSsidList.add(result.SSID);
                }
            }
        }

        return mSsidList.size();
    }

    final void connectDevice() {
        RobotLog.info(TAG, "connectDevice");
        // Registers the AP callback again before connecting, so ApConfigMessage reaches this
        // activity after a return from the settings screen.
        BridgeService.setApConfigCallbackInterface(this);
        mDisposable = Observable
                .create(new LocalDeviceConnectTask(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WifiConnectStateCallback(this));
    }

    /**
     * The password is masked in the log. mSocketIP is only logged, and the native call gets an
     * empty string as its last argument.
     */
    final void initSocket(String ssid, String password, String mSocketIP) {
        RobotLog.info(TAG, "initSocket  ssid \uff1a " + ssid + "\uff0cpassword : ***\uff0cAppCache.uid \uff1a " + SharedState.userId + ", address : " + mSocketIP);
        NativeCaller.ApModeConnect(ssid, password, SharedState.userId, "");
    }

    /**
     * An interrupt or other exception is only logged, and the caller goes on as if the full time
     * had passed.
     */
    final void sleepCurrentThread(int ms) {
        try {
            Thread.sleep(ms);
        } catch (Exception e) {
            RobotLog.info(TAG, "Thread.sleep Exception : " + e);
        }
    }

    private void setDefaultDevice(int devId) {
        // Takes the dispatcher's freshly reset parameter list, appends the device id and sends
        // request 2024.
        ArrayList<String> list = RequestDispatcher.getInstance().resetPendingParams();
        list.add(String.valueOf(devId));
        RequestDispatcher.getInstance().sendRequest(this, 2024, list);
    }

    final void setHistoryMapEnable() {
        NativeCaller.DeviceParamsSetting(7, 1);
    }

    @Override
    public void onClick(View v) {

    }

    public void showDialogConfigFail() {
        // Removes the pending timeout so it cannot fire again after failure is already being
        // reported.
        mHandler.removeMessages(0);
        RobotLog.info("RobotHandler", "uploadMessage : " + mTime0 + ", " + mTime1 + ", " + mTime2 + ", " + mTime3 + ", " + mTime4);
        int costTime0 = 0, costTime1 = 0, costTime2 = 0, costTime3 = 0;
        NativeCaller.ApModeExit();
        RobotLogHandler robotLogHandler = RobotLogHandler.getInstance(this);
        // Upload how many seconds each configuration stage took before failing
        if (mTime1 > 0) {
            // Each cost rounds milliseconds up to whole seconds, e.g. mTime0 = 1000 and mTime1 =
            // 4500 give ceil(3.5) = 4. mTime4 closes whichever stage was reached last, and stages
            // never reached stay 0.
            costTime0 = (int) Math.ceil((mTime1 - mTime0) / 1000f);
            if (mTime2 > 0) {
                costTime1 = (int) Math.ceil((mTime2 - mTime1) / 1000f);
                if (mTime3 > 0) {
                    costTime2 = (int) Math.ceil((mTime3 - mTime2) / 1000f);
                    costTime3 = (int) Math.ceil((mTime4 - mTime3) / 1000f);
                } else {
                    costTime2 = (int) Math.ceil((mTime4 - mTime2) / 1000f);
                }
            } else {
                costTime1 = (int) Math.ceil((mTime4 - mTime1) / 1000f);
            }
        } else {
            costTime0 = (int) Math.ceil((mTime4 - mTime0) / 1000f);
        }
        // Sends one string of four zero-padded fields, e.g. costs 4, 12, 0, 0 give "004012000000";
        // a value over 999 widens its field.
        robotLogHandler.sendMessage(robotLogHandler.obtainMessage(0, String.format("%03d", costTime0) + String.format("%03d", costTime1) +
                String.format("%03d", costTime2) + String.format("%03d", costTime3)));
        initDialog();

        dialog_cp_tv_title.setText(getString(R.string.config_fail));
        dialog_cp_et_msg.setText(getString(R.string.config_wifi_reason));

        dialog_fail_btn_cancel.setText(getString(R.string.cancel));
        dialog_fail_btn_ok.setText(getString(R.string.config_again));

        // Rebinds the shared fail dialog's buttons for the config-failure case.
        dialog_fail_btn_cancel.setOnClickListener(new CloseFailDialogListener(this));
        dialog_fail_btn_ok.setOnClickListener(new DeviceListClickListener(this));

        if (!isFinishing()) {
            dialogFail.show();
        }

    }

    /**
     * dialogSetOK is shared with showGoToConnectDialog, so the message, image visibility and
     * confirm action are set again on every call.
     */
    final void showConfigSuccessDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new ResetPasswordDialog(this);
        }
        dialogSetOK.showMessage(getString(R.string.dialog_confige_success));
        dialogSetOK.setImageVisible(true);

        dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new HomeNavigateClickListener(this));
        if (!isFinishing()) {
            dialogSetOK.show();

        }
    }

    final void showGoToConnectDialog() {
        if (dialogSetOK == null) {
            dialogSetOK = new ResetPasswordDialog(this);
        }
        // Set before the dialog shows, so from now on the back key finishes the activity.
        mIsBack = true;

        dialogSetOK.showMessage(getString(R.string.confige_wifi_by_hand, AppConfig.ssidPrefix));
        dialogSetOK.setImageVisible(false);

        dialogSetOK.setConfirmButton(getString(R.string.go_setting_conn), new OpenWifiSettingsClickListener(this));
        if (!isFinishing()) {
            dialogSetOK.show();

        }
    }

    /**
     * Reuses one MessageDialog and rebinds its text and both buttons on every call.
     */
    final void showWifiConnectDialog() {
        if (myDialog == null) {
            myDialog = new MessageDialog(this);
        }
        myDialog.setTitleAndMessage(getResources().getString(R.string.notice), getString(R.string.dialog_connect_wifi_1, AppConfig.ssidPrefix));
        myDialog.setCancelButton(getResources().getString(R.string.cancel), new RestartWifiConfigClickListener(this));
        myDialog.setOkButton(getResources().getString(R.string.ensure), new WifiSettingsDialogClickListener(this));
        if (!isFinishing()) {
            myDialog.show();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.i(TAG, "config_  ... keyCode = " + keyCode + " event = " + event);
        // Returning true consumes the back key in both branches, so the base class never handles
        // it here.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Leaving is blocked while configuration runs, unless the user was sent to the settings
            if (!mIsGotoSettings && !mIsBack) {
                ToastUtil.getInstance().showToast(getString(R.string.net_setting_no_quit));
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void NetMessage(int rs_cmd, int rs_code, String rs_flag, byte[] rs_info, int rs_len) {
        super.NetMessage(rs_cmd, rs_code, rs_flag, rs_info, rs_len);
        Log.i(TAG, "config_  ... NetMessage rs_cmd = " + rs_cmd);
        // rsp is inherited from BaseActivity and checked after the superclass call; when it is
        // null the message is ignored.
        if (rsp == null) {
            return;
        }
        if (rs_cmd == 3007) {
            if (rsp.getResult() == 0) {
                JsonObject info = rsp.getInfo();
                Log.d(TAG, "NetMessage: ============  " + info.toString());
                int deviceID = info.get("deviceID").getAsInt();
                Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceID);

                // A non-positive deviceID leaves SharedState and addDeviceStatus unchanged.
                if (deviceID > 0) {
                    SharedState.currentDeviceId = deviceID;
                    addDeviceStatus = true;
                    mTime2 = System.currentTimeMillis();
                }
            }
        } else if (rs_cmd == 3015) {
            // On success, asks the native layer to add the device under the string saved by
            // ApConfigMessage and stops the add timer loop by clearing timerbool.
            if (rsp.getResult() == 0) {
                Log.d(TAG, "config_  NetMessage: \u83b7\u53d6\u4e86\u63a7\u5236\u6743");
                NativeCaller.UserAddDevice(SharedState.deviceSn);
                SharedState.deviceConnected = true;
                timerbool = false;
                mTime3 = System.currentTimeMillis();
            } else {
                // A failed 3015 response returns before the 2013 handling.
                return;
            }
        }
        // This is a separate if, not part of the chain above, so 2013 is handled whatever happened
        // to 3007 or 3015.
        if (rs_cmd == 2013) {
            if (rsp.getResult() == 0) {
                try {
                    // Closes any open home screen so that it is opened again after configuration.
                    if (RobotApplication.getInstance().activities.size() > 0) {
                        for (Activity activity : RobotApplication.getInstance().activities) {
                            if (activity instanceof ActivityHomeNew) {
                                activity.finish();
                            }
                        }
                    }
                    JsonObject info = rsp.getInfo();
                    Log.d(TAG, "NetMessage: ============  " + info.toString());
                    int deviceID = info.get("deviceID").getAsInt();
                    String alias = info.get("alias").getAsString();
                    String version = info.get("version").getAsString();
                    int devtype = info.get("deviceType").getAsInt();
                    int defaultid = info.get("default").getAsInt();
                    Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceID + " alia = " + alias);

                    // The "version" field goes into SharedState.deviceVersion and "deviceType" into
                    // SharedState.deviceType. The Device below reads those same fields back. When
                    // deviceID is 0 or less, the Device is built from whatever SharedState already
                    // held.
                    if (deviceID > 0) {
                        SharedState.currentDeviceId = deviceID;
                        SharedState.deviceVersion = version;
                        SharedState.deviceAlias = alias;
                        SharedState.deviceType = devtype;
                    }
                    // Read whatever the deviceID is, so a missing ctrlversion field throws even
                    // when deviceID is 0 or less.
                    SharedState.firmwareVersion = info.get("ctrlversion").getAsString();
                    Device device = new Device();
                    device.setDevid(SharedState.currentDeviceId);
                    device.setAlias(SharedState.deviceAlias);
                    device.setVersion(SharedState.deviceVersion);
                    device.setDeviceType(SharedState.deviceType);
                    device.setDefaultID(defaultid);
                    device.setDevsn(SharedState.deviceSn);
                    device.setCtrlVersion(SharedState.firmwareVersion);
                    // contains uses Device.equals, so that method decides whether an entry already
                    // exists.
                    if (!BridgeService.devices.contains(device)) {
                        BridgeService.devices.add(device);
                    }
                    // A robot that is not yet the account's default becomes it (2024).
                    if (defaultid == 0) {
                        setDefaultDevice(SharedState.currentDeviceId);
                    }
                } catch (Exception e) {
                    // A missing or mistyped field lands here, but the cache check and success
                    // dialog below still run.
                    e.printStackTrace();
                }
                ActivityHomeNew.mCurrentModel = 1;
                // Example: the stored id defaults to 0, so the first device configured always
                // clears the cleanRobot preferences and the four map and plan cache files, then
                // stores its own id.
                final int cacheDevId = PrefsUtil.getInt2(ActivityConfigingAP.this, "appConfigue", "cacheDevId", 0);
                if (SharedState.currentDeviceId != cacheDevId) {
                    Log.d(TAG, "onClick: \u6e05\u9664\u5176\u4ed6\u8bbe\u5907\u7f13\u5b58");
                    PrefsUtil.clearAll(this, "cleanRobot");
                    CacheFiles.deleteCacheFile(this, "planTimeFile");
                    CacheFiles.deleteCacheFile(this, "historyMap");
                    CacheFiles.deleteCacheFile(this, "globalMap");
                    CacheFiles.deleteCacheFile(this, "chargePositionMap");
                    PrefsUtil.putInt(ActivityConfigingAP.this, "appConfigue", "cacheDevId", SharedState.currentDeviceId);
                }
                // Shows the success dialog through runOnUiThread, whichever thread delivered this
                // message.
                runOnUiThread(new ConfigSuccessRunnable2(this));

            }
        }

    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "config_  ... onDestroy 111");
        // Stops the latest background task so its callback does not run after the activity is
        // gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mHandler.removeMessages(0);
        timerbool = false;
        // Unregisters the AP callback so the native bridge no longer calls this destroyed
        // instance.
        BridgeService.setApConfigCallbackInterface(null);
        super.onDestroy();

        if (gifFromAssets != null) {
            gifFromAssets.recycle();
        }
        if (dialogWifiList != null) {
            dialogWifiList.dismiss();
            dialogWifiList = null;
        }
        if (dialogFail != null) {
            dialogFail.dismiss();
            dialogFail = null;
        }
        if (myDialog != null) {
            myDialog.dismiss();
            myDialog = null;
        }
        if (dialogSetOK != null) {
            dialogSetOK.dismiss();
            dialogSetOK = null;
        }
        if (timerAddDevice != null) {
            timerAddDevice.cancel();
            timerAddDevice = null;
        }
        ssidList.clear();
        adapter = null;
        listView = null;
        FLAG = false;
        if (searchAndConnectWifiAPThread != null) {
            searchAndConnectWifiAPThread.quit();
            searchAndConnectWifiAPThread = null;
        }


        // The timeout message was removed above, before the handler reference is dropped.
        mHandler = null;
        timerbool = false;
        if (timerAddDevice != null)
            timerAddDevice.cancel();
        timerAddDevice = null;
    }

}

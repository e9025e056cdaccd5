/*
 * Runs AP-mode network setup for a robot: the phone joins the robot's hotspot, whose SSID contains
 * AppConfig.ssidPrefix, and native code is handed the ssid and password from the launching intent
 * through NativeCaller.ApModeConnect. On Android O and later the user is asked to join the hotspot
 * by hand, and onResume continues once GoSetting is set and the current SSID matches. Below O,
 * message 11 is posted to ConfigWorkHandler on a background HandlerThread. BridgeService then
 * calls ApConfigMessage, which stores the received data in SharedState.deviceSn and starts
 * AddDeviceTask3 on a Timer. NetMessage handles replies 3007, 3015 and 2013; the last one fills
 * SharedState and BridgeService.devices, wipes cached data when the device changes, and posts
 * ConfigSuccessRunnable.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.app.Dialog;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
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

import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.ApConfigListener;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.adapter.WifiListAdapter;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.LanguageHelper;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ResetPasswordDialog;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;
import com.welnorex.cleanrobot.util.WifiHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 自动连接热点
 */
public class ActivityConfigingAP3 extends BaseActivity implements ApConfigListener {
	static final String TAG = "Robot/" + ActivityConfigingAP3.class.getSimpleName();

	private ListView listView;
	private Button btn_refresh;
	private TextView dialog_cp_et_msg;
	private TextView dialog_cp_tv_title;
	private Button dialog_fail_btn_cancel;
	private Button dialog_fail_btn_ok;

	private Button dialog_cp_btn_cancel;
	/**
	 * Timeout in seconds; onResume turns it into 90 * 1000L = 90000 ms for the TIMEOUT message.
	 */
	private final int over_time = 90;
	private String ssid;
	private String password;
	private GifImageView gif_configing;
	/**
	 * Stays null until startGifAnimation loads the asset; onDestroy recycles it only when it is
	 * non-null.
	 */
	private GifDrawable gifFromAssets = null;

	WifiHelper wifiUtils;

	/**
	 * One value serves as the substring searched for in hasSSID, initSocket and onResume, and as
	 * the whole SSID passed to WifiHelper.createWifiConfiguration.
	 */
	String targetApSsid = AppConfig.ssidPrefix;
	int current_network = -1;

	MessageDialog myDialog; 
	WifiListAdapter adapter;
	/**
	 * Distinct matching SSID strings; changeData hands this same list object to the adapter, so
	 * clearing it also empties what the adapter holds.
	 */
	List ssidList = new ArrayList<>();
	/**
	 * Number of SSIDs the wifi-list window was last sized for; it starts at 0, so an empty list
	 * never triggers a resize.
	 */
	private int current_size = 0;
	Dialog dialog_user_permission;
	ResetPasswordDialog dialogSetOK;

	TextView tv_searching;
	private String apAddress = "";
	Dialog dialogWifiList;

	/**
	 * Created lazily in startConnect and quit in onDestroy; its looper drives threadHandler.
	 */
	HandlerThread searchAndConnectWifiAPThread;
	/**
	 * When true, the back key finishes the screen and onResume checks whether the hotspot has been
	 * joined; onResume resets it once that check succeeds.
	 */
	boolean GoSetting;
	/**
	 * Set by showGoToConnectDialog so the back key may finish the screen during the manual-connect
	 * step.
	 */
	private boolean mIsBack;
	/**
	 * Message codes for mhandler and threadHandler. ConfigWorkHandler's switch uses the literal values
	 * 5, 10 and 11, so those codes must stay as they are.
	 */
	public final int MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT = 3; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI = 4; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_OK = 5; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_NO_WIFI = 6; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_HAS_CONNECT_AP_WIFI = 7; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_CANNOT_CONNECT_AP = 8; 
	public final int MESSAGE_TYPE_WIFI_CONFIG_SHOW_WIFI_LIST = 9;
	public final int MESSAGE_TYPE_WIFI_CONFIG_CHOOSE_WIFI_AP = 10;
	public final int MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT = 11;
	/**
	 * Set true only when a new worker thread is created, and false in onDestroy before that thread
	 * is quit.
	 */
	boolean FLAG = true;
	/**
	 * Rebuilt on every startConnect call over the same looper; ApConfigMessage posts through it,
	 * so it must exist before the device reports back.
	 */
	Handler threadHandler;
	@Override
	protected void initViews() {
		BridgeService.setMessageCallbackInterface(this);
		BridgeService.setApConfigCallbackInterface(this);
		setContentView(R.layout.activity_configing_ap);
		RobotApplication.getInstance().addActivity(this);
		Log.e(TAG, "config_  ... initViews: ActivityConfigingAP3 创建");
		init();
		startGifAnimation();
		NativeCaller.SelectedDeviceId(0);
		// On O and later the worker is only prepared and no message is posted, because the user
		// joins the hotspot by hand; below O, START_CONNECT (11) is posted right away.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startConnect(false);
			showGoToConnectDialog();
		} else {
			startConnect(true);
		}
	}

	/**
	 * 开始直接切换热点连接
	 */
	private void startConnect(boolean isNeedChangeData) {

		Log.i(TAG, "config_  ... startConnect:   开始 wifi AP 连接");
		// Repeated calls reuse the running thread, and FLAG is reset only when a new thread is
		// made.
		if (searchAndConnectWifiAPThread == null) {
			FLAG = true;
			searchAndConnectWifiAPThread = new HandlerThread("connect");
			searchAndConnectWifiAPThread.start();
		}
		// HandlerThread.getLooper waits until the started thread has prepared its looper, so the
		// handler is never bound to a null looper.
		threadHandler = new ConfigWorkHandler(this, searchAndConnectWifiAPThread.getLooper());
		if (isNeedChangeData) {
			threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_START_CONNECT);
		}
	}

	private void init() {
		tv_searching = (TextView) findViewById(R.id.tv_searching);
		gif_configing = (GifImageView) findViewById(R.id.gif_configing);
		if (wifiUtils == null) {
			wifiUtils = new WifiHelper(this);
		}
		// These are the credentials forwarded to NativeCaller.ApModeConnect in initSocket and
		// onResume; they are null if the intent lacks the extras.
		ssid = getIntent().getStringExtra("ssid");
		password = getIntent().getStringExtra("password");
	}

	private void startGifAnimation() {
		try {
			gifFromAssets = new GifDrawable(getAssets(), "anim_configing.gif");
		} catch (IOException e) {
			e.printStackTrace();
		}
		gif_configing.setImageDrawable(gifFromAssets);
		// The animation is replayed 65535 times rather than once.
		gifFromAssets.setLoopCount(65535);
		gifFromAssets.start();
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Reads the cached wifiUtils.scanResults without starting a scan, and rebuilds ssidList with
	 * each matching SSID kept once. For example, with prefix P and results "P-a", "P-a", "Home",
	 * the list becomes ["P-a"] and the method returns true.
	 */
	final boolean hasSSID() {
		ssidList.clear();
		List<ScanResult> scanResults = wifiUtils.scanResults;
		for (ScanResult r : scanResults) {
			if (r.SSID.contains(targetApSsid)) {
				Log.i(TAG, "config_  ... result.SSID = " + r.SSID);
				if (!ssidList.contains(r.SSID)) {
					ssidList.add(r.SSID);
				}
			}
		}

		if (ssidList.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 切换热点
	 */
	final void changeWifi() {
		Log.i(TAG, "config_  ... startConnect createWifiInfo ssid = " + targetApSsid + "  切换到热点 ， thread id = "
				+ Thread.currentThread().getName());
		// The configuration is built once and reused for every retry.
		WifiConfiguration wifiInfo = WifiHelper.createWifiConfiguration(targetApSsid);
		do {
			int wifiId = wifiUtils.wifiManager.addNetwork(wifiInfo);
			boolean success = wifiUtils.wifiManager.enableNetwork(wifiId, true);
			wifiUtils.wifiManager.saveConfiguration();
			if (success) {
				break;
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (true);

		Log.i(TAG, "config_  ... startConnect 切换 ok!!!");
	}

	/**
	 * 等待连上设备热点后开始AP模式配网
	 */
	final void initSocket() {
		while (true) {
			if (wifiUtils.wifiManager.isWifiEnabled()) {
				if (wifiUtils.getCurrentSsid().contains(targetApSsid)) {
					break;
				}
			}
			Log.i(TAG, "config_  ... initSocket  wifiUtils.getCurrentSsid() = " + wifiUtils.getCurrentSsid()
					+ " wifiUtils.isEnable() = " + wifiUtils.wifiManager.isWifiEnabled());
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		NativeCaller.ApModeConnect(ssid, password, SharedState.userId, "");
		Log.d(TAG, "config_   NativeCaller.ApModeConnect ok!!!   ssid ： " +ssid
				+ " ，password ： ***" + "，AppCache.uid ： " +SharedState.userId);
	}

	/**
	 * 重新扫描并刷新热点列表
	 */
	final void changeData() {

		ssidList.clear();
		wifiUtils.scanNetworks();
		hasSSID();
		adapter.wifiList = ssidList;

	}

	final int timeAddGet = 2000;
	/**
	 * Set true by startAddDevice, and cleared when control is granted (3015) and in onDestroy.
	 */
	boolean timerbool = true;
	private Timer timerAddDevice;
	/**
	 * Carries the TIMEOUT (3) and NO_THIS_WIFI (4) messages; onDestroy clears TIMEOUT and then
	 * sets this field to null.
	 */
	Handler mhandler = new ConfigMessageHandler(this);

    @Override
	public void ApConfigMessage(int rs_cmd, String data) {
		Log.e(TAG, "config；；；ApConfigMessage:   rs_cmd= "+rs_cmd +"  data= "+data);
		// The received data is kept in SharedState.deviceSn. It is later sent with
		// UserAddDevice and stored as the device's devsn.
		SharedState.deviceSn = data;
		threadHandler.sendEmptyMessage(MESSAGE_TYPE_WIFI_CONFIG_OK);
		Log.e(TAG, "ApConfigMessage: ----------------------------------------------------------------------   " );
		startAddDevice(data);
	}

    /**
     * Reset by startAddDevice, and set true only when a 3007 reply carries a deviceID above 0.
     */
    boolean addDeviceStatus = false;


	/**
	 * The flags are reset on every call, but the task is scheduled only while no Timer exists, so
	 * a repeat call just resets the flags. A delay of 0 runs the task at once on the Timer's own
	 * thread.
	 */
	private void startAddDevice(String data) {
		timerbool = true;
		addDeviceStatus = false;
		if (timerAddDevice == null) {
			timerAddDevice = new Timer();
			timerAddDevice.schedule(new AddDeviceTask3(this, data), 0);
		}
	}

	/**
	 * The fail dialog is built once and shared by the search-fail and config-fail variants. Each
	 * variant rebinds the texts and listeners, so whichever was shown last decides what the
	 * buttons do.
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

	/**
	 * Cancel goes to FailDialogExitListener and the second button to RetryConnectListener. The
	 * isFinishing guard avoids adding a window to an activity that is closing.
	 */
	public void showDialogSearchFail() {
		initDialog();
		dialog_cp_tv_title.setText(getString(R.string.search_device_fail));
		dialog_cp_et_msg.setText(getString(R.string.search_device_fail_text));
		dialog_fail_btn_cancel.setText(getString(R.string.cancel));
		dialog_fail_btn_ok.setText(R.string.go_setting_hand);
		dialog_fail_btn_cancel.setOnClickListener(new FailDialogExitListener(this));
		dialog_fail_btn_ok.setOnClickListener(new RetryConnectListener(this));

		if (!isFinishing()) {
			dialogFail.show();
		}
	}
	/**
	 * Built once and not cancelable, so the back key cannot close it; only its button has a
	 * listener.
	 */
	private void showDialogGoSettingWifi() {
		if (dialog_user_permission == null) {
			dialog_user_permission = new Dialog(this);
			dialog_user_permission.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog_user_permission.setContentView(R.layout.dialog_user_permission);
			dialog_user_permission.setCancelable(false);
			Button dialog_cp_btn_kik = (Button) dialog_user_permission.findViewById(R.id.dialog_cp_btn_kik);
			dialog_cp_btn_kik.setOnClickListener(new WifiSettingsPermissionListener(this));
		}
		dialog_user_permission.show();

	}
	/**
	 * Reuses the ResetPasswordDialog shared with showGoToConnectDialog; it shows the image, and
	 * the confirm button leads to HomeNavigationListener.
	 */
	final void showConfigSuccessDialog() {
		if (dialogSetOK == null) {
			dialogSetOK = new ResetPasswordDialog(this);
		}
		dialogSetOK.showMessage(getString(R.string.dialog_confige_success));
		dialogSetOK.setImageVisible(true);
		dialogSetOK.setConfirmButton(getString(R.string.text_confirm), new HomeNavigationListener(this));
		dialogSetOK.show();
	}
	/**
	 * 去操作wifi 连接热点
	 */
	final void showGoToConnectDialog() {
		if (dialogSetOK == null) {
			dialogSetOK = new ResetPasswordDialog(this);
		}
		mIsBack = true;
		dialogSetOK.showMessage(getString(R.string.confige_wifi_by_hand, AppConfig.ssidPrefix));
		dialogSetOK.setImageVisible(false);
		dialogSetOK.setConfirmButton(getString(R.string.go_setting_conn), new WifiSettingsOkListener(this));
		dialogSetOK.show();

	}

	/**
	 * 手动congfigWifi 连接
	 */
	private void showWifiConnectDialog() {
		if (myDialog == null) {
			myDialog = new MessageDialog(this);
		}

		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getString(R.string.dialog_connect_wifi_1, AppConfig.ssidPrefix));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new WifiConfigRetryListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new OpenWifiSettingsListener(this));
		myDialog.show();
	}

	public void showDialogConfigFail() {
		initDialog();

		dialog_cp_tv_title.setText(getString(R.string.config_fail));
		dialog_cp_et_msg.setText(getString(R.string.config_wifi_reason));
		dialog_fail_btn_cancel.setText(getString(R.string.cancel));
		dialog_fail_btn_ok.setText(getString(R.string.config_again));
		// Cancel is bound to DeviceListGoListener and the second button to
		// FailDialogCloseListener.
		dialog_fail_btn_cancel.setOnClickListener(new DeviceListGoListener(this));
		dialog_fail_btn_ok.setOnClickListener(new FailDialogCloseListener(this));

		dialogFail.show();
	}

	Dialog dialogFail;

	/**
	 * Climbs the getParent chain so the dialog is attached to the top-level activity when this one
	 * is embedded in another. The dialog is built once; setWindowSize runs before changeData, so
	 * the first sizing uses ssidList as it stood before this rescan.
	 */
	public void showDialogWifiList() {
		Activity context = this;
		while (true) {
			if (context.getParent() == null) {
				break;
			}
			context = context.getParent();
		}
		if (dialogWifiList == null) {
			dialogWifiList = new Dialog(context);
			dialogWifiList.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogWifiList.setContentView(R.layout.dialog_tip_wifilist);

			setWindowSize();
			dialogWifiList.setCancelable(false);
			dialogWifiList.setOnKeyListener(new BackKeyListener(this));
			btn_refresh = (Button) dialogWifiList.findViewById(R.id.btn_refresh);
			btn_refresh.setOnClickListener(new RefreshDataListener(this));
			dialog_cp_btn_cancel = (Button) dialogWifiList.findViewById(R.id.dialog_cp_btn_cancel);
			dialog_cp_btn_cancel.setOnClickListener(new WifiListCloseListener(this));
			listView = (ListView) dialogWifiList.findViewById(R.id.listView);
			adapter = new WifiListAdapter(this);
			changeData();
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new WifiItemClickListener(this));
		}

		dialogWifiList.show();
	}

	/**
	 * 设置高度
	 */
	final void setWindowSize() {
		// The window is resized only when the list has grown since the last sizing. Sizes scale
		// from a 1080x1920 reference, with 92 px for each row after the first. For example, on a
		// 1080x1920 screen with 3 SSIDs: height = 688 + 2 * 92 = 872 and width = 888.
		if (ssidList.size() > current_size || ssidList.size() > current_size) {
			Window window = dialogWifiList.getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			layoutParams.height = Math.round(688.0f * (LanguageHelper.getScreenHeight(this)) / 1920f) + (ssidList.size() - 1) * 92;
			layoutParams.width = Math.round(888.0f * (LanguageHelper.getScreenWidth(this)) / 1080f);
			window.setAttributes(layoutParams);
			current_size = ssidList.size();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i(TAG, "config_  ... keyCode = " + keyCode + " event = " + event);
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if(GoSetting || mIsBack){
				finish();
			}else {
				ToastUtil.getInstance().showToast(getString(R.string.net_setting_no_quit));
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void NetMessage(int rs_cmd, int seq_num, String cmd_str, byte[] data, int len) {
		super.NetMessage(rs_cmd, seq_num, cmd_str, data, len);
		Log.i(TAG, "config_  ... NetMessage rs_cmd = " + rs_cmd);
		// rsp, inherited from BaseActivity, is read after the super call; when it is null the
		// reply is ignored.
		if (rsp == null) {
			return;
		}
		if (rs_cmd == 3007) {
			if (rsp.getResult() == 0) {
				JsonObject info = rsp.getInfo();
				Log.d(TAG, "NetMessage: ============  "+info.toString());
				int deviceId = info.get("deviceID").getAsInt();
				Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceId);

				// Only a positive id is accepted; otherwise currentDeviceId and addDeviceStatus
				// keep their values.
				if (deviceId > 0) {
					SharedState.currentDeviceId = deviceId;
					addDeviceStatus = true;
				}
			}

		} else if (rs_cmd == 3015) {
			// On success this sends UserAddDevice with the serial stored by ApConfigMessage, marks
			// the device connected and clears timerbool.
			if (rsp.getResult() == 0) {
				Log.d(TAG, "config_  NetMessage: 获取了控制权");
				 NativeCaller.UserAddDevice(SharedState.deviceSn);
				SharedState.deviceConnected=true;
				timerbool = false;
			}

		}else if (rs_cmd == 2013) {
			if (rsp.getResult() == 0) {
				// The 90 s timeout is dropped first, so it cannot fire after a successful 2013
				// reply.
				if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
					mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
				}
				try {
					if (RobotApplication.getInstance().activities.size() > 0) {
						// Any open ActivityHomeNew is finished before the registered device is
						// recorded.
						for (Activity item : RobotApplication.getInstance().activities) {
							if (item instanceof ActivityHomeNew) {
								item.finish();
							}
						}

					}
					// A missing key makes get return null and throw; the catch then skips the rest
					// of this block, but the cache and success steps after it still run.
					JsonObject info = rsp.getInfo();
					Log.d(TAG, "NetMessage: ============  "+info.toString());
					int deviceId = info.get("deviceID").getAsInt();
					String alia = info.get("alias").getAsString();
					// The Device below is filled from SharedState, so the version travels in
					// deviceVersion and the device type in deviceType.
					String version = info.get("version").getAsString();
					int deviceType = info.get("deviceType").getAsInt();
					int defaultId = info.get("default").getAsInt();

					Log.i(TAG, "config_  ... NetMessage deviceID = " + deviceId + " alia = " + alia);


					// When deviceId is 0 or less, the earlier SharedState values stay, and the
					// Device below is built from them.
					if (deviceId > 0) {
						SharedState.currentDeviceId = deviceId;
						SharedState.deviceVersion = version;
						SharedState.deviceAlias = alia;
						SharedState.deviceType = deviceType;
					}
					
					SharedState.firmwareVersion = info.get("ctrlversion").getAsString();
					Device device = new Device();
					
					device.setDevid(SharedState.currentDeviceId);
					device.setAlias(SharedState.deviceAlias);
					device.setVersion(SharedState.deviceVersion);
					device.setDeviceType(SharedState.deviceType);
					device.setDefaultID(defaultId);
					device.setDevsn(SharedState.deviceSn);
					device.setCtrlVersion(SharedState.firmwareVersion);
					// The duplicate check relies on Device.equals.
					if (!BridgeService.devices.contains(device)) {
						BridgeService.devices.add(device);
					}
					// A robot that is not yet the account's default becomes it (2024).
					if (defaultId == 0) {
						setDefaultDevice(SharedState.currentDeviceId);
					}
					

				} catch (Exception e) {
					e.printStackTrace();
				}
				ActivityHomeNew.mCurrentModel = 1;
				
				// The stored id defaults to 0. If it differs from the new device, for example
				// cached 12 and new 15, the "cleanRobot" prefs and the four cache files are wiped
				// and 15 is stored; the same id keeps the caches.
				int cacheDevId = PrefsUtil.getInt2(this,"appConfigue","cacheDevId",0);
			
				if (SharedState.currentDeviceId != cacheDevId) {
					Log.d(TAG, "onClick: 清除其他设备缓存");
					PrefsUtil.clearAll(this,"cleanRobot");
					CacheFiles.deleteCacheFile(this,"planTimeFile");
					CacheFiles.deleteCacheFile(this,"historyMap");
					CacheFiles.deleteCacheFile(this,"globalMap");
					CacheFiles.deleteCacheFile(this,"chargePositionMap");
					PrefsUtil.putInt(this,"appConfigue","cacheDevId",SharedState.currentDeviceId);
				}
				
				// runOnUiThread runs the task at once when already on the UI thread, and posts it
				// otherwise.
				runOnUiThread(new ConfigSuccessRunnable(this));

			}
		}
	}

	/**
	 * 设为默认设备
	 */
	private void setDefaultDevice(int deviceId) {
		// The pending-parameter list from RequestDispatcher is reset, the device id is added as a
		// string, and request 2024 is sent.
		ArrayList list = RequestDispatcher.getInstance().resetPendingParams();
		list.add(String.valueOf(deviceId));
		RequestDispatcher.getInstance().sendRequest(this, 2024, list);
	}

	/**
	 * 开启历史地图
	 */
	final void setHistoryMapEnable() {
		NativeCaller.DeviceParamsSetting(7, 1);
	}

	@Override
	protected void onDestroy() {
		// Releases resources in a set order: the TIMEOUT message is removed before mhandler is
		// nulled, and FLAG is cleared before the worker thread is quit.
		Log.i(TAG, "config_  ... onDestroy 111");
		super.onDestroy();
		if (gifFromAssets != null) {
			gifFromAssets.recycle();
		}
		if (mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT)) {
			mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT);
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
		mhandler = null;
		timerbool = false;
		if (timerAddDevice != null) {
			timerAddDevice.cancel();
		}
		timerAddDevice = null;

	}

	@Override
	protected void onResume() {
		super.onResume();
		if(GoSetting){
			if(wifiUtils.getCurrentSsid().contains(AppConfig.ssidPrefix)){
				GoSetting = false;
				Log.i(TAG, "config_  ...  已经链接了热点");
				if(mhandler.hasMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI)){
					mhandler.removeMessages(MESSAGE_TYPE_WIFI_CONFIG_NO_THIS_WIFI);
				}
				tv_searching.setVisibility(View.GONE);
				mhandler.sendEmptyMessageDelayed(MESSAGE_TYPE_WIFI_CONFIG_TIMEOUT, over_time * 1000L);
				NativeCaller.ApModeConnect(ssid, password, SharedState.userId, "");
			}else {
				showWifiConnectDialog();
			}
		}
	}

}

/*
 * Shows the user's robot devices. On creation it fills the shared BridgeService.devices list from
 * the on-disk cache, picks the device whose id matches the saved cacheDevId (or else the first
 * one), and sets up the DeviceListController views, or the no-device layout when the cache is
 * empty. It then makes sure the native layer has network status and user info, requests the device
 * list (command 2012) unless the intent sets isGetList, and queries the newest app version.
 * NetMessage turns replies into tasks posted to the RequestDispatcher handler, and sends message 1
 * to DeviceListHandler when a newer version exists. The tasks and listeners reach back into the
 * package-visible fields deviceListController, myDialog and is_force.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BaseActivity;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.MessageDialog;
import com.welnorex.cleanrobot.util.NetworkUtil;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.VersionUtil;
import com.welnorex.cleanrobot.util.WifiHelper;

import java.util.ArrayList;

/**
 * 设备列表界面
 */
public class ActivityDeviceList extends BaseActivity {
	static final String TAG = "Robot/" + ActivityDeviceList.class.getSimpleName();

	/**
	 * Set from the 2027 reply; DeviceListHandler shows the non-cancelable update dialog when it is
	 * 1 and the cancelable one for any other value.
	 */
	int is_force;
	private String app_version;
	/**
	 * Receives message 1 from the 2027 branch of NetMessage; built at field initialization, so it
	 * runs on the looper of the thread that constructs the activity.
	 */
	private Handler mHandler = new DeviceListHandler(this);
	/**
	 * Guards the retry in the 2012 branch: it is set when a retry is posted and cleared only by a
	 * successful reply, so a run of failing replies posts at most one retry.
	 */
	private boolean mIsGetList = false;
	MessageDialog myDialog;
	/**
	 * Created here or lazily by AddDevicesTask and NoDeviceTask; onDestroy sets it to null.
	 */
	DeviceListController deviceListController;
	private NetworkUtil mNetworkUtil;
	/**
	 * Built on first use by showDialogUpdateAppForce and reused after that.
	 */
	private Dialog dialogUpdateAppForce;

	@Override
	protected void initViews() {
		// Registering first routes native replies to NetMessage before the 2012 request at the end
		// of this method is sent.
		BridgeService.setMessageCallbackInterface(this);
		setContentView(R.layout.activity_device_list);
		RobotApplication.getInstance().addActivity(this);

		if(deviceListController == null) {
			deviceListController = new DeviceListController(this);
		}

		if (myDialog == null) {
			myDialog = new MessageDialog(this);
		}
		// 网络判断
		mNetworkUtil =  new NetworkUtil(ActivityDeviceList.this);

		//初始化活动界面显示的设备页面，有设备/无设备的背景和字样
		Log.i(DeviceListController.TAG, "device_list_;; initDevices devices 111 ");
		// The cache holds the list last saved by RefreshDevicesTask or DeleteDeviceTask, where
		// every status of 1 was stored as 0.
		ArrayList<Device> cachedDevices = (ArrayList<Device>) CacheFiles.loadObject(deviceListController.activity, "deviceList");
		if (cachedDevices != null && !cachedDevices.isEmpty()) {
			BridgeService.devices.clear();
			BridgeService.devices.addAll(cachedDevices);
			deviceListController.showHasDevice();
			// Defaults to 0 when no id was saved. Example: cached ids 5, 9, 12 with cacheDevId 9
			// set currentDevice to the device with id 9 and selectedIndex to 1. If ids repeat, the
			// last match wins.
			int cacheDevId = PrefsUtil.getInt2(deviceListController.activity, "appConfigue", "cacheDevId", 0);
			for (int i = 0; i < cachedDevices.size(); i++) {
				Device device = cachedDevices.get(i);
				if (cacheDevId == device.getDevid()) {
					deviceListController.currentDevice = device;
					deviceListController.selectedIndex = i;
				}
			}
			// With no id match the first cached device is used, and selectedIndex is left
			// unchanged.
			if (deviceListController.currentDevice == null) {
				deviceListController.currentDevice = cachedDevices.get(0);
			}
			Log.i(DeviceListController.TAG, "device_list_;; device_list_;; initDevices currentDevice = " + deviceListController.currentDevice);
			// The title shows the alias, or the serial number when the alias is empty. The alias
			// is also stored in SharedState.deviceAlias.
			String alias = deviceListController.currentDevice.getAlias();
			SharedState.deviceAlias = alias;
			Log.i(DeviceListController.TAG, "device_list_;; device_list_;; alias = " + alias);
			deviceListController.titleLabel.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(alias)) {
				String devsn = deviceListController.currentDevice.getDevsn();
				deviceListController.titleLabel.setText(devsn);
				Log.i(DeviceListController.TAG, "device_list_;; device_list_;; devsn = " + devsn);
			} else {
				deviceListController.titleLabel.setText(alias);
			}
		} else {
			Log.i(DeviceListController.TAG, "device_list_;; device_list_;; initDevices noDevice");
			deviceListController.showNoDevice();
			if (deviceListController.tipViews != null) {
				deviceListController.tipViews = null;
			}
			// isFirstDevice defaults to true, so unless the flag was stored as false the mask and
			// hint text show and the help, add and connect controls stay disabled.
			if (!deviceListController.activity.getSharedPreferences("appConfigue", Context.MODE_PRIVATE).getBoolean("isFirstDevice", true)) {
				deviceListController.knowConnectText.setVisibility(View.INVISIBLE);
				PrefsUtil.resetBoolean(deviceListController.activity, "appConfigue", "isFirstDevice");
				deviceListController.maskView.setVisibility(View.INVISIBLE);
				deviceListController.maskView.setAlpha(0.0f);
				deviceListController.helpLayout.setEnabled(true);
				deviceListController.addNoDeviceLayout.setEnabled(true);
				Log.i(DeviceListController.TAG, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(true)");
				deviceListController.connectButton.setEnabled(true);
			} else {
				deviceListController.knowConnectText.setVisibility(View.VISIBLE);
				deviceListController.maskView.setVisibility(View.VISIBLE);
				deviceListController.helpLayout.setEnabled(false);
				deviceListController.addNoDeviceLayout.setEnabled(false);
				Log.i(DeviceListController.TAG, "device_list_;; device_list_;; devicelist_btn_in_or_howto_connect.setEnabled(false)");
				deviceListController.connectButton.setEnabled(false);
			}
		}
		// Runs in both branches, after currentDevice and the visibility of the views are set.
		deviceListController.initViewPager();
		// When the native layer reports no network, it is given the network type, the current SSID
		// and the IP (0 when there is no connection info), followed by a one-second wait on this
		// thread.
		if(!NativeCaller.NetConnctStatus()){
			Log.e(TAG, "initViews: \u7f51\u7edc\u8fde\u63a5\u5931\u8d25  \u91cd\u8fde  ");
			WifiHelper mWifiHelper = new WifiHelper(this);
			NativeCaller.SetNetStatus(mNetworkUtil.getNetworkType(), mWifiHelper.getCurrentSsid(),
					WifiHelper.intToIp(mWifiHelper.connectionInfo == null ? 0 : mWifiHelper.connectionInfo.getIpAddress()));
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "initViews: \u7f51\u7edc\u5df2\u7ecf\u8fde\u63a5\u597d  USER_GET_DEVICE_LIST   NetConnctStatus\uff1a" + NativeCaller.NetConnctStatus());
		// When the native layer is not online, it is given the stored user id and token, followed
		// by another one-second wait.
		if(!NativeCaller.NetOnlinetStatus()){
			Log.d(TAG, "initViews:   SetUserInfo  " + SharedState.userToken + "   ,     " + SharedState.userId);
			NativeCaller.SetUserInfo(SharedState.userId, SharedState.userToken);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Log.e(TAG, "initViews: \u662f\u5426\u4e0a\u7ebf" + NativeCaller.NetOnlinetStatus());
		//获取设备
		boolean isGetList = getIntent().getBooleanExtra("isGetList", false);
		Log.e(TAG, "initViews: -----    isGetList " + isGetList );
		if(!isGetList){
			// resetPendingParams returns the list to fill; its only parameter is AppConfig.mode as
			// a string.
			ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
			params.add(AppConfig.mode + "");
			// 2012: 获取设备列表
			RequestDispatcher.getInstance().sendRequest(this, 2012, params);
		}

		//获取App最新版本号
		NativeCaller.QueryAppNewestVersion(Integer.parseInt(AppConfig.modelCode), SharedState.appVersionName);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering again sends replies back to this activity after another screen held the
		// callback.
		BridgeService.setMessageCallbackInterface(this);
		Log.d(TAG, "_device_list;;;    ;; onResume: --------------------------------");
		// Finishes every tracked activity that is not a device list, which leaves this screen on
		// top.
		for (Activity activity : RobotApplication.getInstance().activities) {
			if (!(activity instanceof ActivityDeviceList)) {
				activity.finish();
				Log.e(TAG, "onResume: \u6e05\u9664\u6389 " + activity.getClass().getSimpleName());
			}
		}
		Log.i(TAG, "onResume: ");
		SharedState.deviceConnected = false;
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void NetMessage(int rs_cmd, int param, String content, byte[] data_ret, int data_len) {
		super.NetMessage(rs_cmd, param, content, data_ret, data_len);
		// After the base handling, replies with no rsp or with a non-zero param are dropped.
		if (rsp == null || param != 0)
			return;
		Log.e(TAG, "_device_list;;;   NetMessage result = " + rsp.getResult() + " rsp.getErrstr = " + rsp.getErrstr() + " rs_cmd = " + rs_cmd );
		// A result of 13002 stops handling for every command. A result of 10014 empties the shared
		// device list before the command switch runs.
		if (rsp.getResult() == 13002){
			return;
		} else if ( rsp.getResult() == 10013){
			Log.i(TAG, "_device_list;;;    " + "----------------");
		}else if( rsp.getResult() == 10014 ){
			BridgeService.devices.clear();
		}

		switch (rs_cmd) {
			case 2012: // 获取设备列表
				if (rsp.getResult() == 13002){
					return;
				}
				// Each devlist entry is parsed with Gson into a Device. A missing info object or
				// devlist array throws NullPointerException, and then NoDeviceTask is posted
				// instead of AddDevicesTask.
				if (rsp.getResult() == 0){
					Log.i(TAG, "_device_list;;;    ;;USER_GET_DEVICE_LIST 111");
					mIsGetList = false;
					ArrayList<Device> deviceList = new ArrayList<Device>();
					try {
						for (JsonElement element : rsp.getInfo().getAsJsonArray("devlist")) {
							JsonObject object = element.getAsJsonObject();
							Gson gson = new Gson();
							Device device = gson.fromJson(object, Device.class);
							deviceList.add(device);
						}
						RequestDispatcher.getInstance().handler.post(new AddDevicesTask(this, deviceList));
					} catch (NullPointerException e) {
						e.printStackTrace();
						RequestDispatcher.getInstance().handler.post(new NoDeviceTask(this));

					} finally { // 遍历设备状态，如果某个状态显示为1，则改为0
						// RefreshDevicesTask is posted on both paths. The add or no-device task
						// goes to the same handler earlier, so it runs first.
						RequestDispatcher.getInstance().handler.post(new RefreshDevicesTask(this));
					}
				} else {
					// A non-zero result asks for the list again once, until a reply succeeds.
					if (!mIsGetList) {
						mIsGetList = true;
						RequestDispatcher.getInstance().handler.postDelayed(new UserGetDeviceListTask(this), 0);
					}
				}
				break;
			case 2014: // 删除设备
				if (rsp.getResult() == 0) {
					RequestDispatcher.getInstance().handler.post(new DeleteDeviceTask(this));
				}
				break;
			case 2027: // 查询App最新版本
				if (rsp.getResult() == 0 ){
					// An empty app_version becomes "0". When compareVersion ranks the server
					// version above the installed one, message 1 opens the dialog and is_force is
					// stored under cleanRobot. Otherwise the stored flag is removed.
					app_version = rsp.getInfo().get("app_version").getAsString();
					is_force = rsp.getInfo().get("is_force").getAsInt();
					if(app_version.isEmpty()){
						app_version = "0";
					}
					String currentVersion = VersionUtil.getVersionName(ActivityDeviceList.this);
					Log.e(TAG, "_device_list;;;   NetMessage: currentVersion" + currentVersion + "   app_version;  " +app_version);
					if(app_version != null) {
						Log.e(TAG, "_device_list;;;   NetMessage: " +VersionUtil.compareVersion(app_version, currentVersion));
						if (VersionUtil.compareVersion(app_version, currentVersion) > 0) {
							mHandler.sendEmptyMessage(1);
							PrefsUtil.putInt(this, "cleanRobot", "is_force", is_force);
						} else {
							PrefsUtil.removeKey(this, "cleanRobot", "is_force");
						}
					}
				}
				break;
		}
	}

	/**
	 * Reuses myDialog. Cancel dismisses it through DialogCancelListener, and ok goes to
	 * UpdateConfirmListener.
	 */
	final void showDialogUpdateApp (){
		if (myDialog == null){
			myDialog = new MessageDialog(this);
		}
		myDialog.setTitleAndMessage(getResources().getString(R.string.notice),
				getResources().getString(R.string.has_new_version));
		myDialog.setCancelButton(getResources().getString(R.string.cancel), new DialogCancelListener(this));
		myDialog.setOkButton(getResources().getString(R.string.ensure), new UpdateConfirmListener(this));
		myDialog.show();
	}

	/**
	 * Built once. setCancelable(false) keeps back presses and outside touches from closing it, so
	 * only the button's ForceUpdateConfirmListener acts.
	 */
	final void showDialogUpdateAppForce (){
		if (dialogUpdateAppForce == null) {
			dialogUpdateAppForce = new Dialog(this);
			dialogUpdateAppForce.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogUpdateAppForce.setContentView(R.layout.dialog_user_kickoutl);
			dialogUpdateAppForce.setCancelable(false);
			Button button = (Button) dialogUpdateAppForce.findViewById(R.id.dialog_cp_btn_kik);
			TextView textView = (TextView) dialogUpdateAppForce.findViewById(R.id.dialog_kickout_tv_msg);
			button.setText(R.string.ensure);
			textView.setText(R.string.has_new_version);
			button.setOnClickListener(new ForceUpdateConfirmListener(this));
		}
		dialogUpdateAppForce.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// Back sends the user to the home screen without finishing this activity, except on the
		// three device models checked below, where the base handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(!notSupportKeyCodeBack()) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addCategory(Intent.CATEGORY_HOME);
				ActivityDeviceList.this.startActivity(intent);
				b = true;
				return b;
			}
		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

	private boolean notSupportKeyCodeBack() {
		return "3GW100".equals(android.os.Build.MODEL)||"3GW101".equals(android.os.Build.MODEL)||"3GC101".equals(android.os.Build.MODEL);
	}

	public void setCurrentPage(){
		// Selects the last page. With 3 devices it calls onPageSelected(2); an empty list passes
		// -1.
		deviceListController.pageChangeListener.onPageSelected(BridgeService.devices.size() - 1);
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "_device_list;;;    ;; onDestroy");
		super.onDestroy();
		// Dismisses both dialogs and drops the controller's listener, adapter and tip references,
		// so nothing keeps them after the activity ends.
		if (myDialog != null) {
			myDialog.dismiss();
			myDialog = null;
		}
		if(dialogUpdateAppForce != null){
			dialogUpdateAppForce.dismiss();
			dialogUpdateAppForce = null;
		}
		if(deviceListController != null) {
			if(deviceListController.dialog != null) {
				deviceListController.dialog.dismiss();
				deviceListController.dialog = null;
			}

			if(deviceListController.pageChangeListener != null){
				deviceListController.pageChangeListener = null;
			}
			if(deviceListController.pagerAdapter != null){
				deviceListController.pagerAdapter = null;
			}
			if(deviceListController.tipViews != null) {
				deviceListController.tipViews = null;
			}
			// Tasks posted after this point find deviceListController null. AddDevicesTask and
			// NoDeviceTask create a new controller in that case.
			deviceListController = null;
		}
		System.gc();
	}
}

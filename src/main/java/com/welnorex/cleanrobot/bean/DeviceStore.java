/*
 * Holds the device the current user works with and republishes changes to it. The single instance,
 * created lazily by getInstance, registers itself as an observer of UserStore in its constructor.
 * When UserStore notifies with a String, that string becomes the serial of a fresh DeviceDetail,
 * which is stored and then pushed to this store's own observers. A null notification clears the
 * current device without notifying anyone, and removeObserver detaches the store from UserStore.
 */
package com.welnorex.cleanrobot.bean;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

public class DeviceStore extends Observable implements Observer {

	/**
	 * Snapshot of one robot keyed by serial number. The DEVICE_ constants number the working
	 * states from 0 to 7, with their meanings in the comments beside them.
	 */
	public static class DeviceDetail {
		public static final int DEVICE_IDLE = 0; // 空闲/待机
		public static final int DEVICE_AUTO_CONTROL = 1;	// 全自动
		public static final int DEVICE_MANU_CONTROL = 2;	// 手动控制
		public static final int DEVICE_PARTIAL_CLEAN = 3;	// 定点清扫
		public static final int DEVICE_AUTO_PAUSED = 4;		// 暂停
		public static final int DEVICE_CHARGING = 5;		// 充电中
		public static final int DEVICE_CLEAN_POINT = 6;		// 拖点中
		public static final int DEVICE_MOVE_POINT = 7;		// 移动拖点中



		public String devmac;
		public String softversion;
		public String hardversion;
		public String devsn;
		public String ipaddr;
		public int  devtype;
		public int port;

		@Override
		public String toString() {
			return "DeviceDetail{" +
					"devmac='" + devmac + '\'' +
					", softversion='" + softversion + '\'' +
					", hardversion='" + hardversion + '\'' +
					", devsn='" + devsn + '\'' +
					", ipaddr='" + ipaddr + '\'' +
					", devtype=" + devtype +
					", PORT=" + port +
					'}';
		}

		/**
		 * Equality uses only devsn through TextUtils.equals, so two details with null serials are
		 * equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof DeviceDetail)
			{
				if (TextUtils.equals(((DeviceDetail)obj).devsn, devsn))
				{
					return true;
				}
			}
			return false;
		}

		public String getDevmac() {
			return devmac;
		}

		public void setDevmac(String devmac) {
			this.devmac = devmac;
		}

		public String getDevsn() {
			return devsn;
		}

		public void setDevsn(String devsn) {
			this.devsn = devsn;
		}

		public int getDevtype() {
			return devtype;
		}

		public void setDevtype(int devtype) {
			this.devtype = devtype;
		}

		public String getHardversion() {
			return hardversion;
		}

		public void setHardversion(String hardversion) {
			this.hardversion = hardversion;
		}

		public String getIpaddr() {
			return ipaddr;
		}

		public void setIpaddr(String ipaddr) {
			this.ipaddr = ipaddr;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public String getSoftversion() {
			return softversion;
		}

		public void setSoftversion(String softversion) {
			this.softversion = softversion;
		}


		public DeviceDetail(String sn)
		{
			devsn = sn;
		}

		public void updateInfo(String softVersion, String hardVersion, int devtype, int ipAddr, int port)
		{

		}

		public void updateStatus(int netquality, int devStatus, int battery, boolean restore, int totalArea, int cleanRate, JSONObject cleanStatus)
		{

		}

		public void updateAbnormal(FromAbnormal from, long time)
		{

		}
	}

	private static final String TAG = "UserStore";
	private static volatile DeviceStore instance;
	public DeviceDetail currentDeviceDetail;

	/**
	 * Uses double-checked locking. The volatile field lets other threads see a fully built
	 * instance, and the second null check inside the lock stops two threads that both passed the
	 * first check from creating two stores.
	 */
	public static DeviceStore getInstance()
	{
		if (instance == null)
		{
			synchronized (DeviceStore.class)
			{
				if (instance == null)
				{
					instance = new DeviceStore();
				}
			}
		}
		return instance;
	}

	private DeviceStore()
	{
		UserStore.getInstance().addObserver(this);

	}


	public void removeObserver()
	{
		UserStore.getInstance().deleteObserver(this);
	}

	/**
	 * Any data that is neither null nor a String is ignored. setChanged must come before
	 * notifyObservers, otherwise Observable sends nothing.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data == null)
		{
			changeDevice(null);
		}
		if (data instanceof String )
		{
			changeDevice(new DeviceDetail((String)data));
			Log.d(TAG, "new DeviceDetail By User changing the ID : "+ data);
			setChanged();
			notifyObservers(currentDeviceDetail);
		}
	}

	public void changeDevice(DeviceDetail detail)
	{
		currentDeviceDetail = detail;
		Log.d(TAG, "new DeviceDetail"+(detail == null ? "null" : detail.devsn));
	}




	/**
	 * Needs a current device: if none is set, as after a null notification, this throws
	 * NullPointerException.
	 */
	public void updateAbnormal(FromAbnormal info, long ctime)
	{
		currentDeviceDetail.updateAbnormal(info, ctime);
	}

	public String getCurrentDevsn()
	{
		return currentDeviceDetail != null ? currentDeviceDetail.devsn : null;
	}

	public void deviceOnline(boolean online)
	{

	}

}

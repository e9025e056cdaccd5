/*
 * Runs after a successful delete reply (2014). It removes the device at the controller's
 * selectedIndex from BridgeService.devices, caches the remaining list, then moves the selection,
 * updates the title or the no-device texts, and rebuilds the drawables, tips and pager.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.util.CacheFiles;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.ArrayList;

final class DeleteDeviceTask
        implements Runnable {

    final ActivityDeviceList activity;

    DeleteDeviceTask( ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;USER_DEL_DEVICE deleteDevice");
        DeviceListController deviceListController = activity.deviceListController;
        // Reads activity.deviceListController with no fallback, unlike AddDevicesTask and
        // NoDeviceTask, which create a new controller when it is null.
        Log.i(DeviceListController.TAG, "device_list_;;  111 deleteDevice currentPage = " + deviceListController.selectedIndex + " BridgeService.devices = " + BridgeService.devices.toString());
        if ( !BridgeService.devices.isEmpty() ) {
            // Kept because selectedIndex may be decremented below, while the drawable must be
            // removed at the original position.
            final int removedIndex = deviceListController.selectedIndex;
            BridgeService.devices.remove(deviceListController.selectedIndex);
            if (!BridgeService.devices.isEmpty()) {
                // Clones are cached with status 1 changed to 0, so the live shared list keeps its
                // statuses. An empty list is saved as it is.
                ArrayList<Device> devices1 = new ArrayList<Device>();
                for (Device device : BridgeService.devices) {
                    devices1.add(device.clone());
                }
                for (Device device1 : devices1) {
                    if (device1.getStatus() == 1) {
                        device1.setStatus(0);
                    }
                }
                Log.i(DeviceListController.TAG, "device_list_;;  refresh devices = " + devices1.toString());
                CacheFiles.saveObject(devices1, deviceListController.activity, "deviceList");
            }else{
                CacheFiles.saveObject(BridgeService.devices, deviceListController.activity, "deviceList");
            }
            if (BridgeService.devices.isEmpty()) {
                deviceListController.showNoDevice();
                if(deviceListController.tipViews != null) {
                    deviceListController.tipViews = null;
                }
            }
            Log.i(DeviceListController.TAG, "device_list_;; currentPage = " + deviceListController.selectedIndex + " BridgeService.devices = " + BridgeService.devices.toString());
            if (!BridgeService.devices.isEmpty()) {
                // Keeps the index in range after removal. Example: with 3 devices and index 2, the
                // list shrinks to 2, so the index becomes 1 and shows the new last device.
                // Deleting index 0 of 3 keeps index 0, which now holds the former second device.
                if (BridgeService.devices.size() == deviceListController.selectedIndex){
                    deviceListController.selectedIndex--;
                }
                deviceListController.currentDevice = BridgeService.devices.get(deviceListController.selectedIndex);
                if(deviceListController.currentDevice != null){
                    deviceListController.connectButton.setText(deviceListController.activity.getResources().getString(R.string.go_to_home));
                    String alias = deviceListController.currentDevice.getAlias();
                    SharedState.deviceAlias = alias;
                    if (TextUtils.isEmpty(alias)) {
                        String devsn = deviceListController.currentDevice.getDevsn();
                        deviceListController.titleLabel.setText(devsn);
                    }else{
                        deviceListController.titleLabel.setText(alias);
                    }
                }
            } else {
                // No devices left: the title, subtitle and welcome texts switch to the add-device
                // wording, with the logo background and the how_to_connect button label.
                deviceListController.titleText.setText(deviceListController.activity.getString(R.string.add_device));
                deviceListController.subtitleText.setVisibility(View.VISIBLE);
                deviceListController.subtitleText.setText(deviceListController.activity.getString(R.string.device_none));
                deviceListController.welcomeText.setText(deviceListController.activity.getString(R.string.wel_use_it));
                deviceListController.backgroundLayout.setBackgroundResource(R.drawable.logo_bg);
                deviceListController.connectButton.setText(deviceListController.activity.getResources().getString(R.string.how_to_connect));
            }
            // drawables runs parallel to the devices list, so the entry at the same index is
            // removed before initDrawables and initTips rebuild it.
            deviceListController.drawables.remove(removedIndex);
            deviceListController.initDrawables();
            deviceListController.initTips(deviceListController.tipsBox);
            Log.i(DeviceListController.TAG, "device_list_;; onResume: 11 ");
            deviceListController.pagerAdapter.notifyDataSetChanged();
        }
    }
}

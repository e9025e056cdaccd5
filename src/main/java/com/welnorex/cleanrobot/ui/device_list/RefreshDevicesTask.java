/*
 * Runs after every successful device-list reply, after AddDevicesTask or NoDeviceTask. It caches
 * the shared list with status 1 saved as 0, enables the connect button, and rebuilds the pager
 * with a valid selection.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.util.CacheFiles;

import java.util.ArrayList;

final class RefreshDevicesTask implements Runnable {
    
    final ActivityDeviceList activity;

    RefreshDevicesTask(ActivityDeviceList activitydevicelist) {
        activity = activitydevicelist;
    }

    @Override
    public final void run() {
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception finally \u7ebf\u7a0b\uff1a" + Thread.currentThread().getName());
        if (!BridgeService.devices.isEmpty()){
            // Hides the first-run hint and enables connecting once any device exists.
            activity.deviceListController.knowConnectText.setVisibility(View.INVISIBLE);
            activity.deviceListController.connectButton.setEnabled(true);
        }
        if ( !BridgeService.devices.isEmpty() ) {
            // Works on clones so the live list keeps status 1 while the cached copy stores 0. An
            // empty list is cached as it is.
            ArrayList<Device> devices1 = new ArrayList<Device>();
            for (Device device : BridgeService.devices) {
                devices1.add(device.clone());
            }
            for (Device device1 : devices1) {
                if (device1.getStatus() == 1) {
                    device1.setStatus(0);
                }
            }
            CacheFiles.saveObject(devices1, activity, "deviceList");
        }else{
            CacheFiles.saveObject(BridgeService.devices, activity, "deviceList");
        }
        if (!BridgeService.devices.isEmpty()) {
            Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;adapter.notifyDataSetChanged");
            try {
                activity.deviceListController.initViewPager();
                // An out-of-range selection resets to the first page. Example: with 4 devices an
                // index of 2 stays; with 2 devices an index of 3 becomes 0.
                if (activity.deviceListController.selectedIndex < BridgeService.devices.size()) {
                    activity.deviceListController.pageChangeListener.onPageSelected(activity.deviceListController.selectedIndex);
                } else {
                    activity.deviceListController.selectedIndex = 0;
                    activity.deviceListController.pageChangeListener.onPageSelected(activity.deviceListController.selectedIndex);
                }
                if (activity.deviceListController.pagerAdapter != null)
                    activity.deviceListController.pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

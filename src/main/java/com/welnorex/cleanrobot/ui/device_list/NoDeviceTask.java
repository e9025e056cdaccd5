/*
 * Runs when the device-list reply has no usable devlist. It empties BridgeService.devices, creates
 * a controller if onDestroy cleared it, shows the no-device layout and refreshes the adapter if
 * there is one.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

final class NoDeviceTask implements Runnable {
    final ActivityDeviceList activity;

    NoDeviceTask(ActivityDeviceList activitydevicelist) {
        activity =  activitydevicelist;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();
        if(activity.deviceListController == null) {
            activity.deviceListController = new DeviceListController(activity);
        }
        activity.deviceListController.showNoDevice();
        if(activity.deviceListController.pagerAdapter != null)
            activity.deviceListController.pagerAdapter.notifyDataSetChanged();
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}

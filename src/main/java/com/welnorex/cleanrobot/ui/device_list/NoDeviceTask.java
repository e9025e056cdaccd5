package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

/**
 * Used when the 2012 reply has no readable device array. It empties the shared list and shows the
 * no-device layout, creating a controller if needed.
 */
final class NoDeviceTask implements Runnable {
    final ActivityDeviceList activity;

    NoDeviceTask(ActivityDeviceList activitydevicelist) {
        activity =  activitydevicelist;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();
        if(activity.deviceListView == null) {
            activity.deviceListView = new DeviceListController(activity);
        }
        activity.deviceListView.showNoDevice();
        if(activity.deviceListView.pagerAdapter != null)
            activity.deviceListView.pagerAdapter.notifyDataSetChanged();
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;; Exception noDevice");
    }
}

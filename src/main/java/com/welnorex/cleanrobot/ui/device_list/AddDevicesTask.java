/*
 * Runs on the RequestDispatcher handler after a successful device-list reply. It replaces the
 * contents of BridgeService.devices with the parsed list, creates a new controller if onDestroy
 * cleared it, shows the has-device layout and refreshes the pager adapter.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;

import com.welnorex.cleanrobot.BridgeService;

import java.util.ArrayList;

final class AddDevicesTask implements Runnable {

    final ActivityDeviceList activity;
    final ArrayList deviceList;

    AddDevicesTask(ActivityDeviceList activitydevicelist, ArrayList arraylist)
    {
        activity = activitydevicelist;
        deviceList = arraylist;
    }

    @Override
    public final void run() {
        BridgeService.devices.clear();
        BridgeService.devices.addAll(deviceList);
        Log.i(ActivityDeviceList.TAG, "_device_list;;;    ;;\u5f00\u542f\u6ce8\u518c\u65c5\u7a0b333 list = " + BridgeService.devices.size());
        if(activity.deviceListController == null) {
            activity.deviceListController = new DeviceListController(activity);
        }
        activity.deviceListController.showHasDevice();
        try {
            // Any exception from the adapter refresh is ignored.
            if (activity.deviceListController.pagerAdapter != null)
                activity.deviceListController.pagerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}

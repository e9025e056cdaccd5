/*
 * Declares no methods; DeviceListController holds a private field of this type.
 */
package com.welnorex.cleanrobot.ui.device_list;

public interface DeviceListCallback {
}

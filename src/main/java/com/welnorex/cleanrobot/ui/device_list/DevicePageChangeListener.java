/*
 * Keeps the controller's selection in step with the ViewPager: on each page selection it moves the
 * highlighted dot, updates selectedIndex and currentDevice from BridgeService.devices, and shows
 * the device's alias, or its serial number when the alias is empty, in the title label. Scroll
 * callbacks are ignored.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.BridgeService;
import com.welnorex.cleanrobot.bean.Device;
import com.welnorex.cleanrobot.util.SharedState;

final class DevicePageChangeListener implements ViewPager.OnPageChangeListener {
    final DeviceListController owner;

    DevicePageChangeListener(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        Log.d(DeviceListController.TAG, "device_list  onPageSelected: " + owner.selectedIndex + "  " + owner.tipViews.length);
        // The old dot must be cleared before selectedIndex is overwritten, since that index is its
        // only record; any exception inside, such as a position past the end of tipViews or the
        // device list, is caught and ignored, leaving the remaining steps undone.
        try {
            //将前一个设备的指示点设置为未选中状态
            owner.tipViews[owner.selectedIndex].setBackgroundResource(R.drawable.shape_tip_no_selected);
            //重新调整当前的设备索引
            owner.selectedIndex = position;
            //将当前设备的指示点设置为选中状态
            owner.tipViews[position].setBackgroundResource(R.drawable.shape_tip_selected);

            //如果该列表不为空
            if (BridgeService.devices != null) {
                // The device is taken at the page's own position, so page 2 selects the device at
                // index 2, which delete and enter-home then use.
                owner.currentDevice = BridgeService.devices.get(position);
                //如果该设备不为空
                if (owner.currentDevice != null) {

                    Log.i(DeviceListController.TAG, "device_list_;; " + "device_list_;; " + "onPageSelected currentDevice = " + owner.currentDevice.toString());
                    //获取当前设备名称
                    final String alia = owner.currentDevice.getAlias();
                    // Stored even when empty, overwriting the previous device's alias.
                    SharedState.deviceAlias = alia;
                    //若为空, 使用sn
                    if (TextUtils.isEmpty(alia)) {

                        // TextUtils.isEmpty treats null and empty alike, so either falls back to
                        // the serial number.
                        String sn = owner.currentDevice.getDevsn();
                        owner.titleLabel.setText(sn);
                    }
                    //使用 别名
                    else {
                        owner.titleLabel.setText(alia);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}

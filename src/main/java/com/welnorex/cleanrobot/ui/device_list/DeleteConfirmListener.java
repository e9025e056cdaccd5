/*
 * Confirm button for the delete prompt: closes the shared dialog, then appends the selected
 * device's id, as a string, to the freshly reset parameter list and sends one request through the
 * dispatcher using the controller's activity.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.ArrayList;

final class DeleteConfirmListener implements View.OnClickListener {
    final DeviceListController owner;

    DeleteConfirmListener(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        //获得底层接口发送对象 并重置
        ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
        //参数: 待删除设备ID
        params.add(owner.currentDevice.getDevid() + "");
        //发送删除设备请求
        RequestDispatcher.getInstance().sendRequest(owner.activity, 2014, params);
    }
}

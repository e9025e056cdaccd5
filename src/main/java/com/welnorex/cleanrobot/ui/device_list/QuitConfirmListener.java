/*
 * Confirm button for the quit prompt: closes the shared dialog, then fills the freshly reset
 * parameter list and sends one request through the dispatcher using the controller's activity.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.util.SharedState;

import java.util.ArrayList;

/**
 * 退出监听
 */
final class QuitConfirmListener implements View.OnClickListener {
    final DeviceListController owner;

    QuitConfirmListener(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
        //获取发送底层对象, 并重置
        ArrayList<String> params = RequestDispatcher.getInstance().resetPendingParams();
        //参数: 设备ID, 设备名称
        params.add(SharedState.userId + "");
        // The order is user id first, user token second, each turned into its string form by the
        // concatenation.
        params.add(SharedState.userToken + "");
        //发送退出请求
        RequestDispatcher.getInstance().sendRequest(owner.activity, 2004, params);
    }
}

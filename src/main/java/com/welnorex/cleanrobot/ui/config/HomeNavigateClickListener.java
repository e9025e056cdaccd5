/*
 * Click handler for the success dialog. It dismisses the dialog if it exists and requests the
 * device list from NativeCaller using AppConfig.mode. It then opens ActivityHomeNew2 or
 * ActivityHomeNew, depending on whether SharedState.deviceVersion is a memory-map version. Finally
 * it sets FLAG to false and finishes the activity.
 */
package com.welnorex.cleanrobot.ui.config;

import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew2;
import com.welnorex.cleanrobot.util.AppConfig;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.VersionUtil;

/**
 * Description: 配网成功后跳转首页点击事件
 */
final class HomeNavigateClickListener implements View.OnClickListener {
    final ActivityConfigingAP activity;

    HomeNavigateClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // dialogSetOK may be null when this runs, so it is checked before dismissing.
        if (activity.dialogSetOK != null) {
            activity.dialogSetOK.dismiss();
        }
        //获取设备列表
        NativeCaller.UserGetDeviceLists(AppConfig.mode);
        //判断是否是内存地图版本
        if (VersionUtil.isMemoryMapVersion(SharedState.deviceVersion)) {
            //设置界面历史地图是否可用
            activity.setHistoryMapEnable();
            // Only the memory-map branch calls setHistoryMapEnable before its home screen is
            // launched.
            Intent intent = new Intent(activity, ActivityHomeNew2.class);
            activity.startActivity(intent);
        } else {
            Intent intent2 = new Intent(activity, ActivityHomeNew.class);
            activity.startActivity(intent2);
        }
        activity.FLAG = false;
        activity.finish();
    }
}

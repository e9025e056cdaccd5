/*
 * Success-dialog button that dismisses dialogSetOK when present and asks the native layer for the
 * device lists in AppConfig.mode. It then opens one of two home screens and finally clears FLAG
 * and finishes ActivityConfigingAP3.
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

//配置成功后进入主页
final class HomeNavigationListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    HomeNavigationListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.dialogSetOK != null) {
            this.activity.dialogSetOK.dismiss();
        }

        // The list request is sent before navigating, so the home screen starts after the request
        // has been issued.
        NativeCaller.UserGetDeviceLists(AppConfig.mode);
        // Chooses the home page by a version check on deviceVersion. The history map is enabled only
        // for ActivityHomeNew2.
        if(VersionUtil.isMemoryMapVersion(SharedState.deviceVersion)) {
            this.activity.setHistoryMapEnable();
            Intent intent = new Intent(this.activity, ActivityHomeNew2.class);
            this.activity.startActivity(intent);
        } else {
            Intent intent = new Intent(this.activity, ActivityHomeNew.class);
            this.activity.startActivity(intent);
        }

        // Clearing FLAG stops any worker loop that still tests it before the activity finishes.
        this.activity.FLAG = false;
        this.activity.finish();
    }
}

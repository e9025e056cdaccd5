/*
 * Retry action that dismisses myDialog and finishes every ActifityConfigWifi in RobotApplication's
 * activities collection. It then starts a fresh ActifityConfigWifi and finishes this activity, so
 * setup restarts from the Wi-Fi entry screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.Iterator;

/**
 * 关闭对话框，重新打开 ActifityConfigWifi 并退出本页面
 */

final class WifiConfigRetryListener implements View.OnClickListener {
    final ActivityConfigingAP3 activity;

    WifiConfigRetryListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.myDialog.dismiss();
        // The collection is untyped, so each element is cast to Activity before the type test.
        Iterator iterator = RobotApplication.getInstance().activities.iterator();
        while(iterator.hasNext()) {
            Activity openActivity = (Activity)iterator.next();
            // Closing each existing instance first keeps the new one started below from stacking
            // on top of an older copy.
            if(openActivity instanceof ActifityConfigWifi) {
                openActivity.finish();
            }
        }

        Intent intent = new Intent(this.activity, ActifityConfigWifi.class);
        this.activity.startActivity(intent);
        // This activity is finished after the new one starts, so backing out of the new screen
        // does not return here.
        this.activity.finish();
    }
}

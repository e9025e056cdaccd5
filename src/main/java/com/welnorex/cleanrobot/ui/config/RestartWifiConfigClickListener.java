/*
 * Click handler that dismisses myDialog and finishes every ActifityConfigWifi instance found in
 * the application's activity list. It then starts a new ActifityConfigWifi and finishes this
 * screen.
 */
package com.welnorex.cleanrobot.ui.config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welnorex.cleanrobot.application.RobotApplication;

import java.util.List;

/**
 * Description: 重新wifi配网点击事件
 */
final class RestartWifiConfigClickListener implements View.OnClickListener {

    final ActivityConfigingAP activity;

    RestartWifiConfigClickListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        activity.myDialog.dismiss();
        List<Activity> acList = RobotApplication.getInstance().activities;
        // Existing ActifityConfigWifi instances are finished before the new one starts, so only
        // the freshly launched instance remains.
        for (Activity ac : acList) {
            if (ac instanceof ActifityConfigWifi) {
                ac.finish();
            }
        }
        Intent intent = new Intent(activity, ActifityConfigWifi.class);
        activity.startActivity(intent);
        activity.finish();
    }
}

/*
 * Reacts to three broadcast actions. On the app's own language-change action, it walks the
 * application's list of tracked activities. It refreshes any open menu-setting and home screens
 * and updates the language screen's two buttons. On the system locale-change action it only sets
 * the application's appInitialized flag. The settings action is matched but does nothing.
 */
package com.welnorex.cleanrobot.Broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.ui.home.ActivityHomeNew;
import com.welnorex.cleanrobot.ui.home.ActivityMenuSetting;
import com.welnorex.cleanrobot.ui.home.setting.ActivityLanguage;

import java.util.List;

public class LocaleChangeReceiver extends BroadcastReceiver {

    private final static String TAG = LocaleChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Log.i(TAG, " onReceive : " + action);

        // The "msg" extra carries the chosen language code that decides the language-screen
        // buttons below.
        if (TextUtils.equals(action, "com.action.LAGUAGE_CHANGED")) {
            String msg = intent.getStringExtra("msg");
            Log.i(TAG, "Language change : " + msg);

            final List<Activity> activities = RobotApplication.getInstance().activities;
            for (Activity activity : activities) {
                if (activity instanceof ActivityMenuSetting) {
                    ((ActivityMenuSetting) activity).refreshActivity();
                }

                if (activity instanceof ActivityHomeNew) {
                    ((ActivityHomeNew) activity).refreshActivity();
                }

                if (activity instanceof ActivityLanguage) {
                    // The chosen language's button becomes unclickable and the other clickable.
                    // For "zh", Chinese is disabled and English enabled; "en" does the reverse.
                    // Any other code leaves both buttons as they were.
                    if (msg.equals("zh")) {
                        ((ActivityLanguage) activity).setting_tv_chinese.setClickable(false);
                        ((ActivityLanguage) activity).setting_tv_english.setClickable(true);

                    }
                    if (msg.equals("en")) {
                        ((ActivityLanguage) activity).setting_tv_chinese.setClickable(true);
                        ((ActivityLanguage) activity).setting_tv_english.setClickable(false);
                    }
                }
            }
        }
        else if(TextUtils.equals(action,"android.intent.action.LOCALE_CHANGED")) {

            // Only the flag is set here; no screen is refreshed for a system locale change.
            RobotApplication.getInstance().appInitialized = true;
        }
        else if (TextUtils.equals(action, "com.android.settings.action.SETTINGS")){
        }
    }
}

/*
 * Runs on subscription to an RxJava Observable. It walks a JSON array of device setting objects
 * and copies each field into the "cleanRobot" preferences. Entries share the same keys, so with
 * several entries the last complete one wins. Results go only to preferences.
 */
package com.welnorex.cleanrobot;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;

import java.util.Iterator;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class DeviceInfoCallback implements ObservableOnSubscribe<Object> {
    final BaseActivity activity;
    final JsonArray infoList;

    DeviceInfoCallback(BaseActivity activity, JsonArray infoList) {
        this.activity = activity;
        this.infoList = infoList;
    }

    @Override
    public final void subscribe(ObservableEmitter<Object> emitter) {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " + Thread.currentThread().getName());
        int forceUpgrade;
        try {
            // Every field of an entry is read before any is written. A missing required field
            // makes get() return null, and the NullPointerException skips all of that entry's
            // writes. A non-object element throws IllegalStateException from getAsJsonObject the
            // same way. Either exception ends the loop, so later entries are never stored, while
            // earlier ones stay saved.
            Iterator it = infoList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                JsonElement next = (JsonElement) it.next();
                JsonObject asJsonObject = next.getAsJsonObject();
                // Defaults to 1 when "is_open" is absent. For example, an entry without it stores
                // wuraoEnable as 1.
                int wuraoEnable = 1;
                int voiceMode = asJsonObject.get("voiceMode").getAsInt();
                // Optional fields fall back to defaults instead of throwing: brokenEnable 1,
                // historymap_enable 0 and forceupgrade 0.
                int brokenEnable = asJsonObject.get("brokenEnable") == null ? 1 : asJsonObject.get("brokenEnable").getAsInt();
                int historyMapEnable = asJsonObject.get("historymap_enable") == null ? 0 : asJsonObject.get("historymap_enable").getAsInt();
                if (asJsonObject.get("is_open") != null) {
                    wuraoEnable = asJsonObject.get("is_open").getAsInt();
                }
                int volume = asJsonObject.get("volume").getAsInt();
                int ecoMode = asJsonObject.get("ecoMode").getAsInt();
                int repeatClean = asJsonObject.get("repeatClean").getAsInt();
                // These fields are required; any one absent ends processing through the
                // NullPointerException handler below.
                int newVersion = asJsonObject.get("newVersion").getAsInt();
                String packageSize = asJsonObject.get("packageSize").getAsString();
                String otaPackageVersion = asJsonObject.get("otaPackageVersion").getAsString();
                String systemVersion = asJsonObject.get("systemVersion").getAsString();
                String remoteUrl = asJsonObject.get("remoteUrl").getAsString();
                forceUpgrade = asJsonObject.get("forceupgrade") == null ? 0 : asJsonObject.get("forceupgrade").getAsInt();
                RobotApplication.getInstance();
                // Some JSON keys are saved under different preference names: "is_open" as
                // wuraoEnable, "historymap_enable" as historyMapEnable and "forceupgrade" as
                // forceUpgrade.
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "newVersion", newVersion);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "voiceMode", voiceMode);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "brokenEnable", brokenEnable);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "wuraoEnable", wuraoEnable);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "historyMapEnable",historyMapEnable);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "volume",volume);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot", "ecoMode", ecoMode);
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot","repeatClean",repeatClean);
                RobotApplication.getInstance();
                PrefsUtil.putString(RobotApplication.getAppContext(), "cleanRobot","packageSize", packageSize);
                RobotApplication.getInstance();
                PrefsUtil.putString(RobotApplication.getAppContext(), "cleanRobot","otaPackageVersion", otaPackageVersion);
                RobotApplication.getInstance();
                PrefsUtil.putString(RobotApplication.getAppContext(), "cleanRobot","systemVersion", systemVersion);
                RobotApplication.getInstance();
                PrefsUtil.putString(RobotApplication.getAppContext(), "cleanRobot","remoteUrl", remoteUrl);
                PrefsUtil.getString2(activity, "cleanRobot", "systemVersion");
                RobotApplication.getInstance();
                PrefsUtil.putInt(RobotApplication.getAppContext(), "cleanRobot","forceUpgrade",forceUpgrade);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}

package com.welnorex.cleanrobot;

import a.a.d_2;
import a.a.e_2;

import android.util.Log;

import com.b.a.r;
import com.b.a.t;
import com.b.a.w;
import com.welnorex.cleanrobot.application.RobotApplication;
import com.welnorex.cleanrobot.util.PrefsUtil;

import java.util.Iterator;

/**
 * For each entry in infoList, reads device settings and version fields and stores them in the
 * "cleanRobot" preferences.
 */
final class DeviceInfoCallback implements e_2 {
    final BaseActivity activity;
    final r infoList;

    DeviceInfoCallback(BaseActivity activity, r infoList) {
        this.activity = activity;
        this.infoList = infoList;
    }

    @Override
    public final void a(d_2 emitter) {
        Log.d(activity.TAG, "run: getGloableInfo 当前线程  Thread=== " + Thread.currentThread().getName());
        int forceUpgrade;
        try {
            // Entries are written one after another, so with several entries the last one's values
            // win.
            Iterator it = infoList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                t next = (t) it.next();
                w asJsonObject = next.i();
                // Defaults to 1 when "is_open" is absent. It is stored under "wuraoEnable".
                int wuraoEnable = 1;
                // voiceMode, volume, ecoMode, repeatClean, newVersion and the four string keys
                // have no null check. If one is missing, the exception is caught below and the
                // loop stops.
                int voiceMode = asJsonObject.a("voiceMode").g();
                int brokenEnable = asJsonObject.a("brokenEnable") == null ? 1 : asJsonObject.a("brokenEnable").g();
                // Source key "historymap_enable" defaults to 0 and is stored as
                // "historyMapEnable". Likewise "forceupgrade" defaults to 0 and is stored as
                // "forceUpgrade".
                int historyMapEnable = asJsonObject.a("historymap_enable") == null ? 0 : asJsonObject.a("historymap_enable").g();
                if (asJsonObject.a("is_open") != null) {
                    wuraoEnable = asJsonObject.a("is_open").g();
                }
                int volume = asJsonObject.a("volume").g();
                int ecoMode = asJsonObject.a("ecoMode").g();
                int repeatClean = asJsonObject.a("repeatClean").g();
                int newVersion = asJsonObject.a("newVersion").g();
                String packageSize = asJsonObject.a("packageSize").c();
                String otaPackageVersion = asJsonObject.a("otaPackageVersion").c();
                String systemVersion = asJsonObject.a("systemVersion").c();
                String remoteUrl = asJsonObject.a("remoteUrl").c();
                forceUpgrade = asJsonObject.a("forceupgrade") == null ? 0 : asJsonObject.a("forceupgrade").g();
                RobotApplication.getInstance();
                // All reads for an entry happen before any write. A failing entry therefore writes
                // nothing, while values from earlier entries stay stored.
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

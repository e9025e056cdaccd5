/*
 * Applies one status snapshot, captured as constructor arguments, to the ActivityHomeNew2 home
 * screen when it runs.
 */
package com.welnorex.cleanrobot.ui.home;

import com.d.util.RobotLog;
import com.welnorex.cleanrobot.bean.ModeInfo;

import java.text.DecimalFormat;

final class RefreshStatusTask implements Runnable {

    private final ActivityHomeNew2 activity;
    private final int chargeStatus;
    private final int workMode;
    private final int batteryLevel;
    private final int powerMode;
    private final int modeEnable;
    private final int cleanTime;
    private final double cleanArea;

    RefreshStatusTask(ActivityHomeNew2 activity,
                      int chargeStatus,
                      int workMode,
                      int batteryLevel,
                      int powerMode,
                      int modeEnable,
                      int cleanTime,
                      double cleanArea) {
        this.activity = activity;
        this.chargeStatus = chargeStatus;
        this.workMode = workMode;
        this.batteryLevel = batteryLevel;
        this.powerMode = powerMode;
        this.modeEnable = modeEnable;
        this.cleanTime = cleanTime;
        this.cleanArea = cleanArea;
    }

    @Override
    public void run() {
        activity.mChargeStatus = chargeStatus;
        RobotLog.info(ActivityHomeNew2.TAG, "refreshStatus -> mCurrentWorkStatus : "
                + activity.mCurrentWorkStatus + ", workMode : " + workMode + ", mCurrentMode : " + activity.mCurrentMode);
        // Button state and work-mode refresh happen only when the reported mode differs from the
        // stored one, so a repeated status leaves them alone; the battery and power views update
        // on every run.
        if (activity.mCurrentWorkStatus != workMode) {
            activity.mCurrentWorkStatus = workMode;
            activity.setButtonStatus(false);
            activity.refreshWorkMode(workMode);
        }
        activity.updateBatteryView(chargeStatus, batteryLevel, workMode);
        // After this, the mode entry reached through key 5 of mModeIndexMap is enabled only when
        // modeEnable is above 0.
        activity.refreshPowerMode(powerMode);
        ((ModeInfo) activity.mCleanModeList.get((Integer) activity.mModeIndexMap.get(5))).setEnable(modeEnable > 0);
        // %02d pads to two digits: 5 shows as 05, and 123 stays 123.
        activity.mCleanTimeText.setText(String.format("%02d", cleanTime));
        String strTemp = new DecimalFormat("#.0").format(cleanArea * 0.01);
        // Area is scaled by 0.01 and formatted with #.0, which drops the integer digit below 1.
        // For example, 50 gives .5 and is shown as 0.5 after the prefix, while 1234 gives 12.3 and
        // is shown as is.
        if (cleanArea < 95.0) {
            activity.mCleanAreaText.setText("0" + strTemp);
        } else {
            activity.mCleanAreaText.setText(strTemp);
        }
    }
}

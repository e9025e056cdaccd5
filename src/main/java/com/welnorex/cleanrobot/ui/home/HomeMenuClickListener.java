/*
 * One click handler shared by the clean-preference popup, the more-options window and the voice
 * button, dispatching on the clicked view's id. Each of the three preference rows sends a value
 * through setCleanPreference and records the row position and an eco value before closing the
 * popup. Other rows send RequestDispatcher requests, open screens, or set mCurrentModel to 6, 7 or
 * 8 and call startClean. paramsSettingFlag is set to 1 for preference, 4 for twice-clean and 2 for
 * voice.
 */
package com.welnorex.cleanrobot.ui.home;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;
import com.welnorex.cleanrobot.ui.home.setting.ActivityDeviceManualControl;
import com.welnorex.cleanrobot.util.PrefsUtil;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.List;

final class HomeMenuClickListener implements View.OnClickListener {
    private final ActivityHomeNew activity;

    HomeMenuClickListener(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Ids not listed here match no case and the click has no effect.
        switch (v.getId()) {
            case R.id.home_rl_pop_eco:// 节能
                // Row to values: eco sends (1,1) and stores position 0 and mEcoMode 2; normal
                // sends (1,2) with 1 and 1; powerful sends (1,3) with 2 and 0, so mEcoMode runs
                // opposite to the position.
                this.activity.setCleanPreference(1, 1);
                this.activity.mCleanPerferencePosition = 0;
                this.activity.mEcoMode = 2;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                break;
            case R.id.home_rl_pop_normal:// 标准
                this.activity.setCleanPreference(1, 2);
                this.activity.mCleanPerferencePosition = 1;
                this.activity.mEcoMode = 1;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                break;
            case R.id.home_rl_pop_powerful:// 强力
                this.activity.setCleanPreference(1, 3);
                this.activity.mCleanPerferencePosition = 2;
                this.activity.mEcoMode = 0;
                this.activity.paramsSettingFlag = 1;
                this.activity.cleanPreferencePopupWindow.dismiss();
                break;
            case R.id.home_rl_more_loc:
                // Request 3040 goes out with no parameter list.
                RequestDispatcher.getInstance().sendRequest(activity, 3040, null);
                break;
            case R.id.home_rl_more_twice:// 回扫
                // The list always starts with "2"; the second value "0" and request 3044 are added
                // only when twiceEnable is nonzero.
                List<String> list = RequestDispatcher.getInstance().resetPendingParams();
                list.add("2");
                this.activity.paramsSettingFlag = 4;
                // With twiceEnable 0 nothing is sent from here; prompt dialog 7 is shown instead
                // and the list holds only "2".
                if (this.activity.twiceEnable == 0) {
                    this.activity.showPromptDialog(7);
                } else {
                    list.add("0");
                    RequestDispatcher.getInstance().sendRequest(activity, 3044, list);
                }
                Log.e(ActivityHomeNew.TAG, "onClick  : DEVICE_SET_CLEANPERFERENCE   paramsSettingFlag =  " + activity.paramsSettingFlag + "  ,twiceEnable  " + activity.twiceEnable);
                break;
            case R.id.home_rl_more_update:// 固件升级
                // A stored newVersion of 1 hands off to handler message 3; any other value,
                // including the default 0 when the key is unset, shows the latest-version toast.
                if (PrefsUtil.getInt2(activity, "cleanRobot", "newVersion", 0) == 1) {
                    activity.mhandler.sendEmptyMessage(3);
                    break;
                }
                ToastUtil.getInstance().showToast(activity.getString(R.string.the_latest_version));
                break;
            case R.id.home_rl_more_manual:// 手动控制
                // The window is closed and cleaning is stopped before the manual control screen
                // opens.
                this.activity.moreWindow.dismiss();
                this.activity.stopClean();
                Intent intent = new Intent(this.activity, ActivityDeviceManualControl.class);
                this.activity.startActivity(intent);
                break;

            case R.id.home_rl_more_corners://边角
                activity.moreWindow.dismiss();
                // The model is set before startClean is called, so model 6 is in place when
                // startClean runs.
                ActivityHomeNew.mCurrentModel = 6;
                // Virtual walls still being drawn are cleared, but only when a map view exists and
                // holds at least one.
                if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0)
                    activity.mGlobalView.clearSettingVWalls();
                activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_BRODER_CLEAN ");
                break;
            case R.id.home_rl_more_puntual://定点
                activity.moreWindow.dismiss();
                if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0)
                    activity.mGlobalView.clearSettingVWalls();
                // Same steps as the corners row, with model 7.
                ActivityHomeNew.mCurrentModel = 7;
                activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_POINT_CLEAN ");
                break;
            case R.id.home_rl_more_mopping://拖地
                activity.moreWindow.dismiss();
                if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0)
                    activity.mGlobalView.clearSettingVWalls();
                // Same steps again, with model 8.
                ActivityHomeNew.mCurrentModel = 8;
                activity.startClean();
                Log.e(ActivityHomeNew.TAG, "onClick:  moreWindow   DEVICE_MOP_FLOOR_CLEAN ");
                break;
            case R.id.home_rl_more_quiet://勿扰
                activity.setQuietHours();
                break;
            case R.id.home_img_voice_btn: //静音和声音切换
                activity.setVoiceStatus();
                // Set after setVoiceStatus returns.
                activity.paramsSettingFlag = 2;
                break;
        }
    }
}

/*
 * Click handler for a confirmation dialog that carries a mode number. Each click first closes
 * myDialog and any promptDialog, then acts by mode. Mode 1 requests charging, stops cleaning, or
 * sends request 3008, depending on the device work status. Modes 2 to 4 stop cleaning and reset
 * the shared model to 1. Modes 5 and 6 do the same, cancel the map timer, restore the normal home
 * layout and pull the real-time map again; mode 6 first submits any pending virtual walls. Mode 7
 * sends request 3044, and any other mode only closes the dialogs.
 */
package com.welnorex.cleanrobot.ui.home;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.List;

final class ModeChangeClickListener implements View.OnClickListener {
    /**
     * Fixed when the listener is built, so each dialog button gets its own instance.
     */
    final int mode;
    final ActivityHomeNew activity;

    ModeChangeClickListener(ActivityHomeNew activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        activity.myDialog.dismiss();
        if (activity.promptDialog != null) {
            activity.promptDialog.dismiss();
            // Nulling the field after dismissing lets the null check skip it on later clicks.
            activity.promptDialog = null;
        }
        if (mode == 1) { // 充电操作
            activity.cancelGetMapTimer();
            // Work statuses 5, 12, 13, 21, 26, 32 and 38 send DeviceBackCharge with false, and
            // status 10 stops cleaning instead. Any other status, for example 0, sends request
            // 3008.
            if (activity.currentDeviceWorkStatus == 5 || activity.currentDeviceWorkStatus ==
                    12 || activity.currentDeviceWorkStatus == 13 || activity.currentDeviceWorkStatus == 21 ||
                    activity.currentDeviceWorkStatus == 26 || activity.currentDeviceWorkStatus ==
                    32 || activity.currentDeviceWorkStatus == 38) {
                NativeCaller.DeviceBackCharge(SharedState.currentDeviceId, false);
            } else if (activity.currentDeviceWorkStatus == 10) {
                activity.stopClean();
            } else {
                // Request 3008 carries "false" when the activity's code is 2100, the tip
                // FaultWarnUpdater labels pl_charge_cancel, and "true" for any other code,
                // including -1.
                if (activity.code == 2100) {
                    List<String> params = RequestDispatcher.getInstance().resetPendingParams();
                    // The list comes from resetPendingParams and is filled before sendRequest is
                    // called, with the flag as its only entry.
                    params.add("false");
                    RequestDispatcher.getInstance().sendRequest(activity,
                            3008, params);
                } else {
                    Log.d(ActivityHomeNew.TAG, "back_filling_tv 222");
                    List<String> params = RequestDispatcher.getInstance().resetPendingParams();
                    params.add("true");
                    RequestDispatcher.getInstance().sendRequest(activity,
                            3008, params);
                }
            }
        } else if (mode == 2) {
            activity.stopClean();
            // Modes 2, 3 and 4 run the same two steps.
            ActivityHomeNew.mCurrentModel = 1;
        } else if (mode == 3) {
            activity.stopClean();
            ActivityHomeNew.mCurrentModel = 1;
        } else if (mode == 4) {
            activity.stopClean();
            ActivityHomeNew.mCurrentModel = 1;
        } else if (mode == 5) {
            // Mode 5 stops cleaning and sets the model to 1 before calling switchCleanModel with
            // false, so the map view receives the reset model.
            activity.stopClean();
            activity.cancelGetMapTimer();
            ActivityHomeNew.mCurrentModel = 1;
            if (activity.mGlobalView != null) {
                activity.mGlobalView.switchCleanModel(ActivityHomeNew.mCurrentModel, false);
            }
            activity.doAreaShowOnly(true);
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            // These steps undo the area layout that AreaModeSetup applies, restoring the
            // area_clean text in place of area_clean_edit.
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            if (activity.mGlobalView != null) {
                activity.mGlobalView.resetAreaEdit();
            }
            //拉取清扫时的地图
            NativeCaller.PullCleanRealMapData(1);
        } else if (mode == 6) {
            // Pending walls are submitted before stopClean and the model change, and only when the
            // map view reports more than zero of them.
            if (activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
                activity.mGlobalView.submitSettingVWalls();
            }
            activity.stopClean();
            activity.cancelGetMapTimer();
            ActivityHomeNew.mCurrentModel = 1;
            if (activity.mGlobalView != null) {
                // Unlike mode 5, mode 6 calls setCleanModel instead of switchCleanModel and does
                // not call resetAreaEdit.
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
            activity.home_tv_clean_mode.setText(R.string.clean_auto);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.doAreaShowOnly(true);
            activity.home_ll_plan.setVisibility(View.VISIBLE);
            activity.home_ll_vwall_plan.setVisibility(View.GONE);
            activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
            activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean));
            //拉取清扫时的地图数据
            NativeCaller.PullCleanRealMapData(1);
        } else if (mode == 7) {
            List<String> params = RequestDispatcher.getInstance().resetPendingParams();
            // The params are sent in the order "2", then "1".
            params.add("2");
            params.add("1");
            RequestDispatcher.getInstance().sendRequest(activity, 3044, params);
        }
    }
}

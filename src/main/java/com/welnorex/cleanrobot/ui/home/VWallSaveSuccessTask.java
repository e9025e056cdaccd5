/*
 * Finishes a successful virtual wall save, reaching the activity through the VWallSaveTask that
 * posted it. It ends area editing and returns the screen to the auto layout with model 1.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.ToastUtil;

final class VWallSaveSuccessTask implements Runnable {

    private final VWallSaveTask parentTask;

    VWallSaveSuccessTask(VWallSaveTask task) {
        this.parentTask = task;
    }

    @Override
    public void run() {
        // The toast and the request for fresh virtual wall data happen only while a progress
        // dialog is open. Because the field is set to null after dismiss, a second run skips both.
        if (parentTask.activity.progressDialog != null) {
            parentTask.activity.progressDialog.dismiss();
            parentTask.activity.progressDialog = null;
            ToastUtil.getInstance().showToast(parentTask.activity.getString(R.string.vwall_mage_save_success));
            NativeCaller.DeviceGetVirwallData();
        }
        // The model and layout reset run whether or not the dialog existed.
        ActivityHomeNew.mCurrentModel = 1;
        if (parentTask.activity.mGlobalView != null) {
            parentTask.activity.mGlobalView.setAreaEdit(false);
            parentTask.activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
        }
        parentTask.activity.home_tv_clean_mode.setText(R.string.clean_auto);
        parentTask.activity.home_ll_mode.setVisibility(View.VISIBLE);
        parentTask.activity.home_iv_menu.setVisibility(View.VISIBLE);
        parentTask.activity.home_iv_back.setVisibility(View.GONE);
        parentTask.activity.home_ll_plan.setVisibility(View.VISIBLE);
        parentTask.activity.home_ll_vwall_plan.setVisibility(View.GONE);
    }
}

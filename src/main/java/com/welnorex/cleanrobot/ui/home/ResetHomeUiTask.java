/*
 * Returns the home screen to an idle state: status 0, start and charge buttons reset and enabled,
 * and the disable overlay hidden. It then settles the shared model. Model 2 becomes 3 or 1
 * according to areaCleanFlag, model 5 keeps the area layout in its set or plain form, model 3 is
 * left as is, and any other model falls back to the auto layout as 1.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;

final class ResetHomeUiTask implements Runnable {

    final ActivityHomeNew activity;

    ResetHomeUiTask(ActivityHomeNew activityHomeNew) {
        this.activity = activityHomeNew;
    }

    @Override
    public void run() {
        activity.currentAutoCleanStatus = 0;
        activity.home_tv_clean.setText(R.string.start);
        activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
        activity.home_tv_charge.setText(R.string.charge);
        activity.home_iv_charge.setImageResource(R.mipmap.charge_enable);
        activity.mDisableView.setVisibility(View.GONE);
        activity.setButtonEnable();
        // These three values of activity.code dim the charge button to 35% and remove its click
        // listener, so taps do nothing. Any other code restores full opacity and makes the
        // activity the listener again.
        if (activity.code == 2103
                || activity.code == 2105
                || activity.code == 2106) {
            activity.home_iv_charge.setAlpha(0.35f);
            activity.home_iv_charge.setOnClickListener(null);
            activity.home_tv_charge.setAlpha(0.35f);
        } else {
            activity.home_iv_charge.setAlpha(1f);
            activity.home_iv_charge.setOnClickListener(activity);
            activity.home_tv_charge.setAlpha(1f);
        }
        // Tested with the model as it was on entry, before the branches below can change it;
        // virtual walls being set are cleared only in model 1.
        if (ActivityHomeNew.mCurrentModel == 1 && activity.mGlobalView != null && activity.mGlobalView.getSettingVWallNum() > 0) {
            activity.mGlobalView.clearSettingVWall();
        }
        Log.d(ActivityHomeNew.TAG, "run: songa  mCurrentModel  " + ActivityHomeNew.mCurrentModel);
        if (ActivityHomeNew.mCurrentModel == 2) {
            // Set to 3 first; the else branch below overwrites it with 1, so 3 survives only when
            // areaCleanFlag is 1.
            ActivityHomeNew.mCurrentModel = 3;
            if(activity.areaCleanFlag == 1) {
                // The timer is cancelled before map data is requested again.
                activity.cancelGetMapTimer();
                activity.getGlobalMapData(6);
                Log.d(ActivityHomeNew.TAG, "run: wwww         songa  ------------++++++++++++ " + ActivityHomeNew.mCurrentModel);
                activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_navigation));
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_ll_mode.setVisibility(View.GONE);
            }else{
                ActivityHomeNew.mCurrentModel = 1;
                if (activity.mGlobalView != null) {
                    activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
                }
                activity.home_tv_clean_mode.setText(R.string.clean_auto);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.VISIBLE);
                activity.home_iv_back.setVisibility(View.GONE);
            }

            // True only when the flag-1 branch kept 3, so the auto branch gets no updateModelView
            // call here.
            if (ActivityHomeNew.mCurrentModel == 3 && activity.mGlobalView != null) {
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
            }
            if (activity.mGlobalView != null) {
                activity.mGlobalView.setCleanModel(ActivityHomeNew.mCurrentModel);
            }
        } else if (ActivityHomeNew.mCurrentModel == 5) {
            // Leaves area-click mode before the layout is chosen.
            if (activity.mIsClickArea) {
                activity.clickAreaChangeToIdle();
            }
            // The branch is picked by comparing the visible mode label with the area_set string,
            // so the layout depends on that text matching exactly. The set state shows the virtual
            // wall plan and hides the area prompt; any other label restores the area clean layout.
            if (TextUtils.equals(activity.home_tv_clean_mode.getText().toString(), activity.getString(R.string.area_set))) {
                activity.home_ll_plan.setVisibility(View.GONE);
                activity.home_ll_vwall_plan.setVisibility(View.VISIBLE);
                activity.home_iv_mode_area_choose.setVisibility(View.GONE);
                activity.home_tv_mode_area_choose.setVisibility(View.GONE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            } else {
                activity.home_tv_clean_mode.setText(R.string.area_clean);
                activity.home_iv_back.setVisibility(View.VISIBLE);
                activity.home_iv_menu.setVisibility(View.GONE);
                activity.home_ll_mode.setVisibility(View.VISIBLE);
                activity.doAreaShowOnly(false);
                activity.home_ll_plan.setVisibility(View.VISIBLE);
                activity.home_ll_vwall_plan.setVisibility(View.GONE);
                activity.home_iv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setVisibility(View.VISIBLE);
                activity.home_tv_mode_area_choose.setText(activity.getString(R.string.area_clean_edit));
            }
        } else if (ActivityHomeNew.mCurrentModel != 3) {
            // Reached for any model other than 2, 5 or 3; model 3 skips all three branches and
            // keeps its layout.
            ActivityHomeNew.mCurrentModel = 1;
            activity.home_tv_clean_mode.setText(activity.getString(R.string.clean_auto));
            activity.home_iv_menu.setVisibility(View.VISIBLE);
            activity.home_iv_back.setVisibility(View.GONE);
            activity.home_ll_mode.setVisibility(View.VISIBLE);
            activity.home_tv_clean.setText(R.string.start);
            activity.home_iv_clean.setImageResource(R.mipmap.start_enable);
            if (activity.mGlobalView != null) {
                activity.mGlobalView.updateModelView(ActivityHomeNew.mCurrentModel, false);
            }
        }
    }
}

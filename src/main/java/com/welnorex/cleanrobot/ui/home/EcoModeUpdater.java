/*
 * Runnable, to be posted to the UI thread, that shows the suction level ecoLevel on
 * ActivityHomeNew's label and icon. Levels 1, 2 and 3 map to the eco, normal and powerful strings
 * and icons, and any other value changes nothing.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;

import com.irobotix.whirlpool.R;

final class EcoModeUpdater implements Runnable {
    final ActivityHomeNew activity;
    final int ecoLevel;
    EcoModeUpdater(ActivityHomeNew activity,int ecoLevel){
	 this.activity=activity;
	this.ecoLevel=ecoLevel;
    }
    @Override
    public final void run() {
        //更新界面风力
        if (ecoLevel == 1) {//eco 模式是经济模式
            // Comparing with the current label means repeated updates at the same level skip
            // resetting the text and the icon.
            if(!TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.eco))) {
                activity.home_tv_eco.setText(activity.getString(R.string.eco));
                activity.home_iv_eco.setImageResource(R.mipmap.eco_enable);
            }
        } else if (ecoLevel == 2) {//normal 普通模式
            if(!TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.normal))) {
                activity.home_iv_eco.setImageResource(R.mipmap.normal_enable);
                activity.home_tv_eco.setText(R.string.normal);
            }
        } else if (ecoLevel == 3) {//Powerful 强力
            if(!TextUtils.equals(activity.home_tv_eco.getText().toString(), activity.getString(R.string.powerful))) {
                activity.home_iv_eco.setImageResource(R.mipmap.powerful);
                activity.home_tv_eco.setText(R.string.powerful);
            }
        }
    }
}

/*
 * Click listener that dismisses myDialog and switches wuraoEnable to 0 with the unpressed icon.
 * Unlike WuraoToggleTask, it does not write the value to preferences.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

import com.irobotix.whirlpool.R;

/**
 * Dismisses the activity's dialog and turns the wurao setting off.
 */
final class WuraoDisableListener implements View.OnClickListener
{
    private final ActivityDeviceManage activity;

    WuraoDisableListener(ActivityDeviceManage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.myDialog.dismiss();
        activity.deviceman_img_wurao.setImageResource(R.drawable.icon_black_no_press);
        activity.wuraoEnable = 0;
    }
}

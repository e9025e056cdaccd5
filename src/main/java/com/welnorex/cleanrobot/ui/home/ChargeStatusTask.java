/*
 * Reacts to the device's reply to a charge command, after logging the result. Result 0 sets the
 * charge icon to its enabled image; any other result shows a send-failure toast.
 */
package com.welnorex.cleanrobot.ui.home;

import android.text.TextUtils;
import android.util.Log;

import com.welnorex.cleanrobot.util.ToastUtil;

final class ChargeStatusTask implements Runnable {
    final ActivityHomeNew activity;

    ChargeStatusTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Log.e(ActivityHomeNew.TAG, "run: DEVICE_CHARGEv-------  0  ---------  " + activity.rsp.getResult());
        // rsp is read from the activity and has to be set before this task runs; a null rsp would
        // throw here.
        if (activity.rsp.getResult() == 0) {
            if (TextUtils.equals(activity.home_tv_charge.getText().toString(), activity.getString(com.irobotix.whirlpool.R.string.charge))) {
                activity.home_iv_charge.setImageResource(com.irobotix.whirlpool.R.mipmap.charge_enable);
            } else {
                activity.home_iv_charge.setImageResource(com.irobotix.whirlpool.R.mipmap.charge_enable);
            }
        } else {
            ToastUtil.getInstance().showToast(activity.getString(com.irobotix.whirlpool.R.string.send_cmd_failed));
        }
    }
}

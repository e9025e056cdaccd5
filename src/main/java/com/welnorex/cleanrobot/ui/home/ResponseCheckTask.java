/*
 * Checks the activity's last response rsp. A result of 0 marks the device as connected, resets
 * code and workStatus to -1, hides the banner and enables the buttons. A null response or any
 * other result counts as a failure and re-selects the device while the attempt counter is below
 * 500.
 */
package com.welnorex.cleanrobot.ui.home;

import android.view.View;

import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class ResponseCheckTask implements Runnable {
    final ActivityHomeNew activity;

    ResponseCheckTask(ActivityHomeNew activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.rsp != null && activity.rsp.getResult() == 0) {// 连接成功啦
            SharedState.deviceConnected = true;
            // The value -1 clears any code such as 2100, which ModeChangeClickListener checks when
            // choosing its 3008 flag.
            activity.code = -1;
            activity.workStatus = -1;
            SharedState.deviceConnected = true;
            if (activity.home_rl_warn.getVisibility() == View.VISIBLE) {
                activity.home_rl_warn.setVisibility(View.INVISIBLE);
            }
            activity.setButtonEnable();
        } else {
            // Retries stop at 500. When count is 499 one more SelectedDeviceId is sent and count
            // becomes 500; after that, runs only increment count.
            if (activity.count < 500) {
                NativeCaller.SelectedDeviceId(SharedState.currentDeviceId);
            }
            activity.count++;
        }
    }
}

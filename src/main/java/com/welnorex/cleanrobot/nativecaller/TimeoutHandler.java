/*
 * Handles the dispatcher's two main-thread messages. MSG_TIMEOUT for any code other than 3015 ends
 * the request: it shows a network toast, clears the busy flag, removes the dialog and lets a
 * schedule or history screen show its failure state. For 3015 it resends the request with the
 * current device id until ctrlRetryCount runs out. MSG_HIDE cancels every pending timeout and ends
 * the request normally.
 */
package com.welnorex.cleanrobot.nativecaller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.ui.home.history.ActivityHistory;
import com.welnorex.cleanrobot.ui.home.plan.ActivityPlan;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.util.ToastUtil;

import java.util.ArrayList;

final class TimeoutHandler extends Handler {
    final RequestDispatcher owner;

    TimeoutHandler(RequestDispatcher owner, Looper l) {
        super(l);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == owner.MSG_TIMEOUT){
            int requestCode = msg.arg1;
            Log.d(owner.TAG, "handleMessage mrsp = " + requestCode);
            if(requestCode != 3015){
                Log.d(owner.TAG, "请检查网络连接----------------");
                ToastUtil.getInstance().showToast(owner.context.getString(R.string.please_check_net));
                owner.isBusy = false;
                owner.dismissDialog();
                // The schedule or history screen that sent the request shows its failure page and
                // retry button.
                if (owner.context instanceof ActivityPlan) {
                    ((ActivityPlan) owner.context).timeOutHandler();
                } else if (owner.context instanceof ActivityHistory) {
                    ((ActivityHistory) owner.context).timeOutHandler();
                }
            }else {
                // 最多重试 5 次
                if (owner.ctrlRetryCount ++ >= 5) {
                // The post-increment compares the old count. Timeouts one to five see 0 to 4 and
                // resend, and the sixth sees 5, so this branch resets the count and stops: at most
                // five resends follow the first request.
                Log.d(owner.TAG , "showWarn currentCtrlDeviceTimes = " + owner.ctrlRetryCount);
                    owner.ctrlRetryCount  = 0;
                    owner.isBusy = false;
            }else {
                Log.d(owner.TAG , "devCtrlTimeoutHandle currentCtrlDeviceTimes = " +owner.ctrlRetryCount);
                Log.d(owner.TAG , "devCtrlTimeoutHandle");
                // Cleared before resending, or sendRequest would drop the resend as a busy repeat
                // while lastRequestCode is still 3015.
                owner.isBusy = false;
                // The resend reuses the shared pending list, holding only the device id.
                ArrayList list = owner.resetPendingParams();
                list.add("" + SharedState.currentDeviceId);
                owner.sendRequest(owner.context, 3015, list);
            }

        }

        }
        // removeMessages drops every queued timeout at once, and this branch does not read arg1,
        // so it ends whichever request is current.
        if(msg.what == owner.MSG_HIDE){
            if (owner.handler.hasMessages(owner.MSG_TIMEOUT)) {
                Log.e(owner.TAG , "NOT_TIMEOUT");
                owner.handler.removeMessages(owner.MSG_TIMEOUT);
            }
            owner.isBusy = false;
        owner.dismissDialog();
        }
    }
}

package com.welnorex.cleanrobot.ui.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * Description: 按下返回键时提示配网中不可退出
 */
final class BackKeyBlockListener implements DialogInterface.OnKeyListener {

    final ActivityConfigingAP activity;

    BackKeyBlockListener(ActivityConfigingAP activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent ev) {
        // Only the Back key triggers the "cannot quit" toast. Returning false
        // leaves the event unconsumed for the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.getInstance().showToast(activity.getString(R.string.net_setting_no_quit));
        }
        return false;
    }
}

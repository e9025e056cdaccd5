package com.welnorex.cleanrobot.ui.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

/**
 * 在对话框上，如果点击了 返回键，就会提示toast
 */

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final ActivityConfigingAP3 activity;

    BackKeyListener(ActivityConfigingAP3 configActivity) {
        this.activity = configActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // onKey fires for both the press and the release, so the toast
        // can show twice.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            ToastUtil.getInstance().showToast(this.activity.getString(R.string.net_setting_no_quit));
        }

        // Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
        return false;
    }
}

/*
 * Shows the psw_length toast when ActivityReset's login_psw_edt_psw loses focus holding one to
 * five trimmed characters.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class ResetPswFocusListener implements View.OnFocusChangeListener {
    final ActivityReset resetActivity;

    ResetPswFocusListener(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Only focus loss counts, and blank text is skipped. For example, "  1234 " trims to
        // length 4 and triggers the toast.
        if (!hasFocus && !TextUtils.isEmpty(this.resetActivity.login_psw_edt_psw.getText().toString().trim()) && this.resetActivity.login_psw_edt_psw.getText().toString().trim().length() < 6) {
            ToastUtil.getInstance().showToast(this.resetActivity.getResources().getString(R.string.psw_length));
        }
    }
}

/*
 * Shows the psw_length toast when the registration confirm-password field loses focus while
 * holding a trimmed entry of one to five characters.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class RegisterPswAgainFocusListener implements View.OnFocusChangeListener {
    final ActivityRegisterUser registerUserActivity;

    RegisterPswAgainFocusListener(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Acts only on focus loss. Empty or whitespace-only text shows nothing, and six or more
        // trimmed characters pass. For example, " ab " trims to "ab", which has length 2, so the
        // toast appears.
        if (!hasFocus && !TextUtils.isEmpty(this.registerUserActivity.register_login_psw_edt_psw_again.getText().toString().trim()) && this.registerUserActivity.register_login_psw_edt_psw_again.getText().toString().trim().length() < 6) {
            ToastUtil.getInstance().showToast(this.registerUserActivity.getString(R.string.psw_length));
        }
    }
}

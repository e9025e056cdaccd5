/*
 * Shows the psw_length toast when the first registration password field loses focus while holding
 * a trimmed entry of one to five characters.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class RegisterPswFocusListener implements View.OnFocusChangeListener {
    final ActivityRegisterUser registerUserActivity;

    RegisterPswFocusListener(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Focus gain is ignored, and so is empty or blank text. For example, "12345" (length 5)
        // triggers the toast and "123456" does not.
        if (!hasFocus && !TextUtils.isEmpty(this.registerUserActivity.register_login_psw_edt_psw.getText().toString().trim()) && this.registerUserActivity.register_login_psw_edt_psw.getText().toString().trim().length() < 6) {
            ToastUtil.getInstance().showToast(this.registerUserActivity.getString(R.string.psw_length));
        }
    }
}

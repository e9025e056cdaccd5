/*
 * Enables fragment_psw_btn_login only while both reset password fields exceed five characters,
 * checked from edits in login_psw_edt_psw, and then clears the error tip.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPswTextWatcher implements TextWatcher {
    final ActivityReset resetActivity;

    ResetPswTextWatcher(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This field is counted raw and the confirm field trimmed. For example, "abcdef" with a
        // confirm of "abc" keeps the button disabled.
        if (s.toString().length() <= 5 || this.resetActivity.reset_login_psw_edt_psw_again.getText().toString().trim().length() <= 5) {
            this.resetActivity.fragment_psw_btn_login.setEnabled(false);
        } else {
            this.resetActivity.fragment_psw_btn_login.setEnabled(true);
        }
        this.resetActivity.removeErrorPswTip();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

/*
 * Enables register_psw_btn only while both registration password fields exceed five characters,
 * checked from edits in the first field, and clears the error tip on each change. It mirrors
 * RegisterPswAgainTextWatcher, which runs the same test from the confirm field.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPswTextWatcher implements TextWatcher {
    final ActivityRegisterUser registerUserActivity;

    RegisterPswTextWatcher(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.registerUserActivity.removeErrorPswTip();
        // s, the first field, is counted raw while the confirm field is trimmed. For example,
        // "secret" (6) with a confirm of "  abcdef " (trimmed to 6) enables the button.
        if (s.length() > 5 && this.registerUserActivity.register_login_psw_edt_psw_again.getText().toString().trim().length() > 5) {
            this.registerUserActivity.register_psw_btn.setEnabled(true);
        } else {
            this.registerUserActivity.register_psw_btn.setEnabled(false);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

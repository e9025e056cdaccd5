/*
 * Enables register_psw_btn only while both registration password fields are longer than five
 * characters, and clears the error tip on each edit of the confirm field. RegisterPswTextWatcher
 * applies the same rule from the other field, so the button follows whichever field changed last.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterPswAgainTextWatcher implements TextWatcher {
    final ActivityRegisterUser registerUserActivity;

    RegisterPswAgainTextWatcher(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.registerUserActivity.removeErrorPswTip();
        // s is counted untrimmed while the first field is trimmed. For example, confirm "abcdef"
        // (6) with password " abc " (trimmed to 3) keeps the button disabled.
        if (s.length() <= 5 || this.registerUserActivity.register_login_psw_edt_psw.getText().toString().trim().length() <= 5) {
            this.registerUserActivity.register_psw_btn.setEnabled(false);
        } else {
            this.registerUserActivity.register_psw_btn.setEnabled(true);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

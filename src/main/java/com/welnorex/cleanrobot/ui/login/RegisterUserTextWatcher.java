/*
 * Clears the registration error tip on each change to the watched field, so a stale server message
 * disappears once the user starts typing.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterUserTextWatcher implements TextWatcher {
    final ActivityRegisterUser registerUserActivity;

    RegisterUserTextWatcher(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The method runs for every change, including deletions and pasted text.
        this.registerUserActivity.removeErrorPswTip();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

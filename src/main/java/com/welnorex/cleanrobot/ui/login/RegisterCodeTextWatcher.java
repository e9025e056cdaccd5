/*
 * Watches the registration code field, enabling register_psw_btn once the code is long enough and
 * clearing the error tip on every edit. Both password watchers also set this same button, so
 * whichever watcher fires last decides its state.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class RegisterCodeTextWatcher implements TextWatcher {
    final ActivityRegisterUser registerUserActivity;

    RegisterCodeTextWatcher(ActivityRegisterUser activityRegisterUser) {
        this.registerUserActivity = activityRegisterUser;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Log.e(ActivityRegisterUser.TAG, "beforeTextChanged: register_psw_edt_code");
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The threshold is >= 5, so five characters enable the button and four do not. This is one
        // fewer than the six that FindPswSendCodeTextWatcher needs. The text is counted untrimmed.
        if (s.toString().length() >= 5) {
            this.registerUserActivity.register_psw_btn.setEnabled(true);
        } else {
            this.registerUserActivity.register_psw_btn.setEnabled(false);
        }
        // Clearing happens on every change, deletions included.
        this.registerUserActivity.removeErrorPswTip();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

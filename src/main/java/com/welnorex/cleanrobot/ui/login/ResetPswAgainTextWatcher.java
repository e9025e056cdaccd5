/*
 * Enables ActivityReset's fragment_psw_btn_login only while both new-password fields exceed five
 * characters, checked from edits in the confirm field, and clears the error tip afterwards.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class ResetPswAgainTextWatcher implements TextWatcher {
    final ActivityReset resetActivity;

    ResetPswAgainTextWatcher(ActivityReset activityReset) {
        this.resetActivity = activityReset;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is counted untrimmed while login_psw_edt_psw is trimmed. ResetPswTextWatcher sets the
        // same button from the other field, so the last edit decides its state.
        if (s.toString().length() <= 5 || this.resetActivity.login_psw_edt_psw.getText().toString().trim().length() <= 5) {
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

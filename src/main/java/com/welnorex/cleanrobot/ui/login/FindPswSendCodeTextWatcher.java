/*
 * Enables the next button of the send-code screen once the code field holds at least six
 * characters. Every edit also clears the error tip.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class FindPswSendCodeTextWatcher implements TextWatcher {
    final ActivityFindPswSendCode findPswSendCodeActivity;

    FindPswSendCodeTextWatcher(ActivityFindPswSendCode activityFindPswSendCode) {
        this.findPswSendCodeActivity = activityFindPswSendCode;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The check is length > 5, so five characters keep the button disabled and the sixth
        // enables it. The text is not trimmed, so spaces count toward the length.
        if (s.toString().length() > 5) {
            this.findPswSendCodeActivity.find_psw_btn_next.setEnabled(true);
        } else {
            this.findPswSendCodeActivity.find_psw_btn_next.setEnabled(false);
        }
        // The tip is cleared on every edit, including deletions, so an old server error disappears
        // as soon as the user retypes.
        this.findPswSendCodeActivity.removeErrorPswTip();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

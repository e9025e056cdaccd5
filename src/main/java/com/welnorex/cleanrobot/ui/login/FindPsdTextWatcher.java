/*
 * Watches the account field of ActivityFindPsd, and on each change it does three things. It
 * restores the hint for the current AppConfig.logEnabled mode when the field is empty, enables the
 * next button once the text is longer than five characters, and clears any inline error.
 */
package com.welnorex.cleanrobot.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.AppConfig;

final class FindPsdTextWatcher implements TextWatcher {
    final ActivityFindPsd findPsdActivity;

    FindPsdTextWatcher(ActivityFindPsd findPsdActivity) {
        this.findPsdActivity = findPsdActivity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
            if (AppConfig.logEnabled) {
                findPsdActivity.login_find_psw_edt_account.setHint(findPsdActivity.getString(R.string.find_account_psw));
            } else {
                findPsdActivity.login_find_psw_edt_account.setHint(findPsdActivity.getString(R.string.find_account_psw_en));
            }

        }
        // The button turns on at six characters: "12345" keeps it off and "123456" enables it.
        // Length is taken without trimming, so spaces count.
        if (s.toString().length() > 5) {
            findPsdActivity.find_psw_btn_next.setEnabled(true);
        } else {
            findPsdActivity.find_psw_btn_next.setEnabled(false);
        }
        findPsdActivity.removeErrorPswTip();
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

}

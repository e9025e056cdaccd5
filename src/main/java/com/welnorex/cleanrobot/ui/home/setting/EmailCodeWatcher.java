/*
 * Enables the email code screen's btn_get_code while the watched field holds at least one
 * character, and disables it once the field is emptied.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailCodeWatcher implements TextWatcher {
final ActivityUserCenterBingdEmailCode emailCodeActivity;

EmailCodeWatcher(ActivityUserCenterBingdEmailCode emailCodeActivity) {
    this.emailCodeActivity = emailCodeActivity;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The length is untrimmed, so a single space also enables the button.
    if (s.length() > 0) {
        emailCodeActivity.btn_get_code.setEnabled(true);
    } else {
        emailCodeActivity.btn_get_code.setEnabled(false);
    }
}

@Override
public void afterTextChanged(Editable s) {

}
}

/*
 * Enables the bind-email screen's btn_get_code only while the watched text is longer than four
 * characters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;

final class EmailLengthWatcher implements TextWatcher {
final ActivityUserCenterBingdEmail emailActivity;

EmailLengthWatcher(ActivityUserCenterBingdEmail emailActivity) {
    this.emailActivity = emailActivity;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (s.length() > 4) {
        emailActivity.btn_get_code.setEnabled(true);
    } else {
        emailActivity.btn_get_code.setEnabled(false);
    }
}

@Override
public void afterTextChanged(Editable s) {

}
}

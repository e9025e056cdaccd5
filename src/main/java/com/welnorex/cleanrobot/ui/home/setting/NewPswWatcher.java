/*
 * Watches the new-password field. Each edit hides the error text, and submit is enabled only when
 * this text and the trimmed repeated password are both longer than five characters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NewPswWatcher implements TextWatcher {
final ActivityUserCenterPswSetting pswSettingActivity;

NewPswWatcher(ActivityUserCenterPswSetting pswSettingActivity) {
    this.pswSettingActivity = pswSettingActivity;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
    pswSettingActivity.change_psw_error.setVisibility(View.GONE);
    // The old-password field is not read here. s is counted untrimmed, while the repeat is
    // trimmed, so "abcdef" in both enables submit.
    if (s.length() > 5 && pswSettingActivity.setting_et_new_psw_again.getText().toString().trim().length() > 5) {
        pswSettingActivity.submitButton.setEnabled(true);
    } else {
        pswSettingActivity.submitButton.setEnabled(false);
    }
}

@Override
public void afterTextChanged(Editable s) {

}
}

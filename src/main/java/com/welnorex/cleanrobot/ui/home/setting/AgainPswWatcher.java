/*
 * Watches the repeated-password field of ActivityUserCenterPswSetting. Each edit hides the error
 * text, and submit is enabled only when this text and the trimmed old and new passwords are all
 * longer than five characters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AgainPswWatcher implements TextWatcher {
final ActivityUserCenterPswSetting pswSettingActivity;

AgainPswWatcher(ActivityUserCenterPswSetting pswSettingActivity) {
    this.pswSettingActivity = pswSettingActivity;
}

@Override
public void beforeTextChanged(CharSequence s, int start, int count, int after) {

}

@Override
public void onTextChanged(CharSequence s, int start, int before, int count) {
    pswSettingActivity.change_psw_error.setVisibility(View.GONE);
    // s is counted untrimmed, so six spaces here pass, while six spaces in the old field do not.
    if (s.length() > 5 &&
            pswSettingActivity.oldPasswordEdit.getText().toString().trim().length() > 5 &&
            pswSettingActivity.newPasswordEdit.getText().toString().trim().length() > 5) {
        pswSettingActivity.submitButton.setEnabled(true);
    } else {
        pswSettingActivity.submitButton.setEnabled(false);
    }
}

@Override
public void afterTextChanged(Editable s) {

}
}

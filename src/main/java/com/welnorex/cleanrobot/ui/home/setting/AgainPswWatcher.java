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
    // Any edit hides the error shown by the last attempt.
    pswSettingActivity.change_psw_error.setVisibility(View.GONE);
    // The button is enabled only when all three fields have at least 6 characters; the other two
    // are trimmed first, this one is not.
    if (s.length() > 5 &&
            pswSettingActivity.wifi_device_et_ssid.getText().toString().trim().length() > 5 &&
            pswSettingActivity.wifi_device_et_new_psw.getText().toString().trim().length() > 5) {
        pswSettingActivity.net_setting_btn.setEnabled(true);
    } else {
        pswSettingActivity.net_setting_btn.setEnabled(false);
    }
}

@Override
public void afterTextChanged(Editable s) {

}
}

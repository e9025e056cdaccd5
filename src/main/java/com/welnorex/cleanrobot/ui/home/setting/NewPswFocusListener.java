/*
 * Shows the psw_length toast when the new-password field loses focus holding a trimmed text of one
 * to five characters.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.text.TextUtils;
import android.view.View;

import com.irobotix.whirlpool.R;
import com.welnorex.cleanrobot.util.ToastUtil;

final class NewPswFocusListener implements View.OnFocusChangeListener {
final ActivityUserCenterPswSetting pswSettingActivity;

NewPswFocusListener(ActivityUserCenterPswSetting pswSettingActivity) {
    this.pswSettingActivity = pswSettingActivity;
}

@Override
public void onFocusChange(View v, boolean hasFocus) {
    // Gaining focus does nothing, and an empty or blank field stays silent. For example, "abc"
    // warns, while "abcdef" and "   " do not.
    if (!hasFocus) {
        if (!TextUtils.isEmpty(pswSettingActivity.newPasswordEdit.getText().toString().trim()))
            if (pswSettingActivity.newPasswordEdit.getText().toString().trim().length() < 6) {
                ToastUtil.getInstance().showToast(pswSettingActivity.getResources().getString(R.string.psw_length));
            }
    }
}
}

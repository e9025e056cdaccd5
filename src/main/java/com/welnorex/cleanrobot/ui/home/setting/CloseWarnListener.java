/*
 * Closes the user center's warning dialog and nothing else. UnbindEmailListener closes the same
 * dialog and also unbinds the email.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class CloseWarnListener implements View.OnClickListener {
final ActivityUserCenter userCenterActivity;

CloseWarnListener(ActivityUserCenter userCenterActivity) {
    this.userCenterActivity = userCenterActivity;
}

@Override
public void onClick(View v) {
    userCenterActivity.dialogWarn.dismiss();
}
}

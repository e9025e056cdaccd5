/*
 * Confirms unbinding from the user center's warning dialog. It closes the dialog, logs the action,
 * and calls NativeCaller.UserUnBindEmail. No result is handled in this method.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.view.View;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;

final class UnbindEmailListener implements View.OnClickListener {
final ActivityUserCenter userCenterActivity;

UnbindEmailListener(ActivityUserCenter userCenterActivity) {
    this.userCenterActivity = userCenterActivity;
}

@Override
public void onClick(View v) {
    userCenterActivity.dialogWarn.dismiss();
    Log.d(ActivityUserCenter.TAG, "onClick:  解绑邮箱");
    NativeCaller.UserUnBindEmail();
}
}

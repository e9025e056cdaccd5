/*
 * Call button of the support screen's dialog: it hands off to ActivitySupport's callSupport and
 * dismisses callDialog.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class CallSupportListener implements View.OnClickListener {
final ActivitySupport supportActivity;

CallSupportListener(ActivitySupport supportActivity) {
    this.supportActivity = supportActivity;
}

@Override
public void onClick(View v) {
    // callSupport runs before the dialog is closed.
    supportActivity.callSupport();
    supportActivity.callDialog.dismiss();
}
}

/*
 * Cancel button of the support call dialog, paired with CallSupportListener: it dismisses
 * callDialog without calling callSupport.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class CloseCallDialogListener implements View.OnClickListener {
final ActivitySupport supportActivity;

CloseCallDialogListener(ActivitySupport supportActivity) {
    this.supportActivity = supportActivity;
}

@Override
public void onClick(View v) {
    // Only closes the dialog; nothing is chosen.
    supportActivity.callDialog.dismiss();
}
}

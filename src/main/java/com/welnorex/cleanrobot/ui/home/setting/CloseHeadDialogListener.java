package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class CloseHeadDialogListener implements View.OnClickListener {
final ActivitySupport supportActivity;

CloseHeadDialogListener(ActivitySupport supportActivity) {
    this.supportActivity = supportActivity;
}

@Override
public void onClick(View v) {
    // Only closes the dialog; nothing is chosen.
    supportActivity.setHeadDialog.dismiss();
}
}

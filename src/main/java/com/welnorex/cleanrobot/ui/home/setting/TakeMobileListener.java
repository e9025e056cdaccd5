package com.welnorex.cleanrobot.ui.home.setting;

import android.view.View;

final class TakeMobileListener implements View.OnClickListener {
final ActivitySupport supportActivity;

TakeMobileListener(ActivitySupport supportActivity) {
    this.supportActivity = supportActivity;
}

@Override
public void onClick(View v) {
    // takeMobile runs before the dialog is closed.
    supportActivity.takeMobile();
    supportActivity.setHeadDialog.dismiss();
}
}

/*
 * Cancel button for the quit prompt: dismisses the controller's shared dialog and sends no
 * request.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class QuitCancelListener implements View.OnClickListener {
    final DeviceListController owner;

    QuitCancelListener(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}

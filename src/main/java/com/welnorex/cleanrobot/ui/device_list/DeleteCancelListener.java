/*
 * Cancel button for the delete prompt: dismisses the controller's shared dialog and sends no
 * request.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.view.View;

final class DeleteCancelListener implements View.OnClickListener {
    final DeviceListController owner;

    DeleteCancelListener(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}

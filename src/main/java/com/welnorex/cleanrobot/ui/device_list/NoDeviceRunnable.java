/*
 * Switches the screen to its empty-list layout: shows the add-device title, the no-device
 * subtitle, the welcome text and the logo background, and hides the dot row, the pager and the
 * back, add and delete controls. It also shows the mask and help icon and re-enables the help,
 * add-no-device and connect controls. The connect button gets the add_device text, which
 * DeviceListController.onClick compares against to start the add-device flow.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;

final class NoDeviceRunnable implements Runnable {
    final DeviceListController owner;

    NoDeviceRunnable(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        Log.i(DeviceListController.TAG, "device_list_;; " + "device_list_;; " + "noDevice");
        owner.titleText.setText(owner.activity.getString(R.string.add_device));
        owner.subtitleText.setVisibility(View.VISIBLE);
        owner.subtitleText.setText(owner.activity.getString(R.string.device_none));
        owner.welcomeText.setText(owner.activity.getString(R.string.wel_use_it));
        owner.backgroundLayout.setBackgroundResource(R.drawable.logo_bg);
        owner.titleLabel.setVisibility(View.VISIBLE);
        owner.tipsBox.setVisibility(View.INVISIBLE);

        owner.deleteLayout.setVisibility(View.INVISIBLE);
        owner.backLayout.setVisibility(View.INVISIBLE);
        owner.addLayout.setVisibility(View.INVISIBLE);
        owner.viewPagerLayout.setVisibility(View.INVISIBLE);
        owner.backgroundLayout.setBackgroundResource(R.drawable.logo_bg);

        owner.addNoDeviceLayout.setVisibility(View.VISIBLE);
        owner.helpLayout.setVisibility(View.VISIBLE);
        owner.helpLayout.setEnabled(true);
        owner.addNoDeviceLayout.setEnabled(true);
        owner.connectButton.setEnabled(true);
        // The mask shown here is hidden again by the title_tv_know_connect click in the
        // controller.
        owner.maskView.setVisibility(View.VISIBLE);
        owner.noDeviceImage.setVisibility(View.INVISIBLE);
        owner.welcomeText.setVisibility(View.VISIBLE);
        owner.connectButton.setVisibility(View.VISIBLE);

        owner.noDeviceLayout.setVisibility(View.GONE);
        owner.connectButton.setText(owner.activity.getResources().getString(R.string.add_device));
        owner.titleText.setText(owner.activity.getString(R.string.add_device));
    }
}

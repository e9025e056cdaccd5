/*
 * Switches the screen to its has-devices layout: hides the no-device prompt, help icon, mask,
 * image and welcome text and clears the background, then shows the title label, dot row, back, add
 * and delete controls, the pager and the connect button. The button gets the go_to_home text,
 * which makes DeviceListController.onClick take its enter-home branch.
 */
package com.welnorex.cleanrobot.ui.device_list;

import android.util.Log;
import android.view.View;

import com.irobotix.whirlpool.R;

final class HasDeviceRunnable implements Runnable {
    final DeviceListController owner;

    HasDeviceRunnable(DeviceListController controller) {
        owner = controller;
    }

    @Override
    public final void run() {
        Log.i(DeviceListController.TAG, "device_list_;; " + "device_list_;; " + "hasDevice");
        owner.subtitleText.setVisibility(View.INVISIBLE);
        owner.titleText.setText(owner.activity.getString(R.string.device_list));
        owner.addNoDeviceLayout.setVisibility(View.INVISIBLE);
        owner.helpLayout.setVisibility(View.INVISIBLE);

        owner.maskView.setVisibility(View.INVISIBLE);
        owner.noDeviceImage.setVisibility(View.INVISIBLE);
        owner.welcomeText.setVisibility(View.INVISIBLE);
        // Clearing the background drops the logo that NoDeviceRunnable sets.
        owner.backgroundLayout.setBackground(null);

        owner.titleLabel.setVisibility(View.VISIBLE);
        owner.tipsBox.setVisibility(View.VISIBLE);
        owner.backLayout.setVisibility(View.VISIBLE);
        owner.addLayout.setVisibility(View.VISIBLE);
        owner.viewPagerLayout.setVisibility(View.VISIBLE);
        owner.deleteLayout.setVisibility(View.VISIBLE);
        owner.noDeviceLayout.setVisibility(View.GONE);
        owner.connectButton.setVisibility(View.VISIBLE);
        owner.connectButton.setText(owner.activity.getResources().getString(R.string.go_to_home));
        owner.titleText.setText(owner.activity.getString(R.string.device_list));
    }
}

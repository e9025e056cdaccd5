/*
 * Sends the volume picked on the device screen's seek bar once the user lets go. The bar's
 * zero-based progress plus one goes out as request 3027 with "4" and the volume.
 * VolumeSaveRunnable is then posted to show and store that volume.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import android.util.Log;
import android.widget.SeekBar;

import com.welnorex.cleanrobot.nativecaller.RequestDispatcher;

import java.util.List;

/**
 * {@link SeekBarVolumeListener#onStartTrackingTouch(SeekBar)}
 * {@link SeekBarVolumeListener#onStopTrackingTouch(SeekBar)}
 * {@link SeekBarVolumeListener#onProgressChanged(SeekBar, int, boolean)}
 *
 */

final class SeekBarVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final ActivityDeviceManage deviceManage;

    SeekBarVolumeListener(ActivityDeviceManage deviceManage) {
        this.deviceManage = deviceManage;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Records the volume at touch start with the same plus-one offset, so progress 4 gives 5.
        deviceManage.currentProgress = seekBar.getProgress() + 1;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(ActivityDeviceManage.TAG, "onProgressChanged:  onStopTrackingTouch  " + seekBar.getProgress());
        // pendingSetting is set to 3 before the request goes out.
        deviceManage.pendingSetting = 3;
        final int volume = seekBar.getProgress() + 1;
        List<String> params = RequestDispatcher.getInstance().resetPendingParams();
        params.add("4");
        params.add(String.valueOf(volume));
        RequestDispatcher.getInstance().sendRequest(deviceManage, 3027, params);
        // The save is posted right after sending and does not depend on any reply to 3027.
        RequestDispatcher.getInstance().handler.post(new VolumeSaveRunnable(this, volume));
    }
}

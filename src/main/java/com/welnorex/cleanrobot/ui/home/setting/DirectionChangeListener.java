/*
 * Turns the direction index picked on the manual-control view into a command code. It sends that
 * code for SharedState.currentDeviceId through NativeCaller.DeviceManualCtrl.
 */
package com.welnorex.cleanrobot.ui.home.setting;

import com.welnorex.cleanrobot.nativecaller.NativeCaller;
import com.welnorex.cleanrobot.util.SharedState;
import com.welnorex.cleanrobot.views.ControlDirectionListener;

final class DirectionChangeListener implements ControlDirectionListener {
final ActivityDeviceManualControl controlActivity;

DirectionChangeListener(ActivityDeviceManualControl controlActivity) {
    this.controlActivity = controlActivity;
}

@Override
public void onDirectionSelected(int selectedDirection) {
    // 将选中的方向索引转换为手动控制指令
    int direction = 5;
    // Indexes 0, 1, 2 and 3 map to 1, 3, 4 and 2. Any other index keeps the default 5, so -1 sends
    // 5.
    switch (selectedDirection) {
        case 0:
            direction = 1;
            break;
        case 1:
            direction = 3;
            break;
        case 2:
            direction = 4;
            break;
        case 3:
            direction = 2;
            break;
    }
    NativeCaller.DeviceManualCtrl(SharedState.currentDeviceId, direction);
}
}

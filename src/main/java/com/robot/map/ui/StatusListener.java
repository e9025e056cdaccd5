package com.robot.map.ui;

import com.maplib.core.bean.StatusInfo;

/**
 * 机器人状态监听器, fed from the status section of the 4015/4016 map payload.
 */
public interface StatusListener {
    void onStatusListener(StatusInfo statusInfo);
}

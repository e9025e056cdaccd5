/*
 * Receives each status code and deviceSn that BridgeService.ApModeCallback forwards.
 */
package com.welnorex.cleanrobot;

public interface ApConfigListener {
    void ApConfigMessage(int status, String deviceSn);
}

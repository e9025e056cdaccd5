/*
 * Callback MapView fires when a tap hits a wall or an edited shape moves.
 */
package com.app.view;

public interface SpotListener {
    void onSpotDetected();
}

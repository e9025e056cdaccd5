package com.welnorex.cleanrobot.views;

/**
 * ControlView also sends -1 for a press inside the centre circle.
 */
public interface ControlDirectionListener {
    // forward : 0; left : 3; back : 2; right : 1; stop : -2;
    void onDirectionSelected(int direction);
}

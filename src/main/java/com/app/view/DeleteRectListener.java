package com.app.view;

/**
 * Called by MapView when the delete label of a wall or zone that came from the robot is tapped.
 */
public interface DeleteRectListener {
    void onRectDeleted(int areaId);
}

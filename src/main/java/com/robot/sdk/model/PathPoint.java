package com.robot.sdk.model;

/**
 * One point of the robot's path in metres. type 0 ends a run, so the next point starts a new one.
 */
public final class PathPoint {
    public float x;
    public float y;
    public int type;

    public PathPoint(float x, float y, int type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }
}

// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.robot;

/** One laser return: distance in metres, angle in radians relative to the robot's heading. */
public class LaserPoint {
    private final float distance;
    private final float angle;

    public LaserPoint(float distance, float angle) {
        this.distance = distance;
        this.angle = angle;
    }

    public float getDistance() {
        return distance;
    }

    public float getAngle() {
        return angle;
    }
}

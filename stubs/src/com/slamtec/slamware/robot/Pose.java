// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.robot;

public class Pose {
    private final float x;
    private final float y;
    private final float z;
    private final float yaw;

    public Pose(float x, float y, float z, float yaw) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }
}

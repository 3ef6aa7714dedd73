// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.geometry;

public class PointF {
    private final float x;
    private final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}

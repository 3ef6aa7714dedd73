// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.robot;

import com.slamtec.slamware.geometry.PointF;
import com.slamtec.slamware.geometry.Size;

/** Occupancy grid; cell (col, row) is data[row * width + col], row 0 at origin y. */
public class Map {
    public static final byte UNKNOWN = 0;
    public static final byte FREE = 1;
    public static final byte OCCUPIED = 2;

    private final PointF origin;
    private final Size dimension;
    private final float resolution;
    private final byte[] data;

    public Map(PointF origin, Size dimension, float resolution, byte[] data) {
        this.origin = origin;
        this.dimension = dimension;
        this.resolution = resolution;
        this.data = data;
    }

    public PointF getOrigin() {
        return origin;
    }

    public Size getDimension() {
        return dimension;
    }

    /** Metres per cell. */
    public float getResolution() {
        return resolution;
    }

    public byte[] getData() {
        return data;
    }
}

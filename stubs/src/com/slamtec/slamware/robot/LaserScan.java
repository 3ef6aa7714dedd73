// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.robot;

import java.util.List;

/** Laser returns taken at a pose. */
public class LaserScan {
    private final Pose pose;
    private final List<LaserPoint> laserPoints;

    public LaserScan(Pose pose, List<LaserPoint> laserPoints) {
        this.pose = pose;
        this.laserPoints = laserPoints;
    }

    public Pose getPose() {
        return pose;
    }

    public List<LaserPoint> getLaserPoints() {
        return laserPoints;
    }
}

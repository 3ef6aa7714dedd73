// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware;

import com.slamtec.slamware.geometry.Line;
import com.slamtec.slamware.geometry.PointF;
import com.slamtec.slamware.geometry.Size;
import com.slamtec.slamware.robot.LaserPoint;
import com.slamtec.slamware.robot.LaserScan;
import com.slamtec.slamware.robot.Map;
import com.slamtec.slamware.robot.Pose;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** In-process chassis: a blank 10 m x 10 m map, a pose, a dock at (0,0) and virtual walls. */
public class AbstractSlamwarePlatform {
    private static final int CELLS = 200;
    private static final float RESOLUTION = 0.05f;
    private static final float ORIGIN = -5f;
    private static final int RAYS = 360;

    private final Map map;
    private final Vector<Line> walls = new Vector<>();
    private int nextSegmentId = 1;
    private Pose pose = new Pose(1.5f, 1.0f, 0f, 0f);

    /**
     * The map is built here in memory rather than read from a robot: a fixed 200 x 200 grid of
     * 0.05 m cells starting at -5 m, occupied only on its outer ring.
     */
    public AbstractSlamwarePlatform() {
        byte[] data = new byte[CELLS * CELLS];
        for (int row = 0; row < CELLS; row++) {
            for (int col = 0; col < CELLS; col++) {
                boolean border = row == 0 || col == 0 || row == CELLS - 1 || col == CELLS - 1;
                data[row * CELLS + col] = border ? Map.OCCUPIED : Map.FREE;
            }
        }
        map = new Map(new PointF(ORIGIN, ORIGIN), new Size(CELLS, CELLS), RESOLUTION, data);
    }

    public Map getMap() {
        return map;
    }

    public synchronized Pose getPose() {
        return pose;
    }

    public synchronized void setPose(Pose pose) {
        this.pose = pose;
    }

    /** Docked when the robot stands within 0.1 m of the dock at the map origin. */
    public synchronized boolean isDocked() {
        return Math.hypot(pose.getX(), pose.getY()) <= 0.1;
    }

    public synchronized Vector<Line> getWalls() {
        return new Vector<>(walls);
    }

    /** Adds the wall under a fresh segment id. */
    public synchronized boolean addWall(Line line) {
        walls.add(new Line(nextSegmentId++, line.getStartPoint(), line.getEndPoint()));
        return true;
    }

    public synchronized boolean clearWallById(int segmentId) {
        for (Line wall : walls) {
            if (wall.getSegmentId() == segmentId) {
                return walls.remove(wall);
            }
        }
        return false;
    }

    public synchronized boolean clearWalls() {
        walls.clear();
        return true;
    }

    /** One ray per degree from the pose to the nearest wall or map border. */
    public synchronized LaserScan getLaserScan() {
        // The scan is computed, not read from a lidar: each ray is cast against the stored walls
        // and the map's square border. Stored walls therefore block rays here.
        float max = ORIGIN + CELLS * RESOLUTION;
        List<Line> obstacles = new ArrayList<>(walls);
        PointF[] c = {new PointF(ORIGIN, ORIGIN), new PointF(max, ORIGIN),
                new PointF(max, max), new PointF(ORIGIN, max)};
        for (int i = 0; i < 4; i++) {
            obstacles.add(new Line(c[i], c[(i + 1) % 4]));
        }
        List<LaserPoint> points = new ArrayList<>();
        for (int i = 0; i < RAYS; i++) {
            float angle = (float) (i * 2 * Math.PI / RAYS - Math.PI);
            double a = pose.getYaw() + angle;
            double dx = Math.cos(a), dy = Math.sin(a);
            double best = Double.MAX_VALUE;
            for (Line l : obstacles) {
                double ax = l.getStartPoint().getX(), ay = l.getStartPoint().getY();
                double ex = l.getEndPoint().getX() - ax, ey = l.getEndPoint().getY() - ay;
                double denom = dx * ey - dy * ex;
                if (Math.abs(denom) < 1e-9) {
                    continue;
                }
                double wx = ax - pose.getX(), wy = ay - pose.getY();
                double t = (wx * ey - wy * ex) / denom;
                double u = (wx * dy - wy * dx) / denom;
                if (t >= 0 && u >= 0 && u <= 1 && t < best) {
                    best = t;
                }
            }
            if (best < Double.MAX_VALUE) {
                points.add(new LaserPoint((float) best, angle));
            }
        }
        return new LaserScan(pose, points);
    }
}

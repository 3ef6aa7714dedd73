// Stand-in for the Slamtec Slamware SDK, written from this project's callers.
package com.slamtec.slamware.geometry;

public class Line {
    private final int segmentId;
    private final PointF start;
    private final PointF end;

    public Line(PointF start, PointF end) {
        this(0, start, end);
    }

    public Line(int segmentId, PointF start, PointF end) {
        this.segmentId = segmentId;
        this.start = start;
        this.end = end;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public PointF getStartPoint() {
        return start;
    }

    public PointF getEndPoint() {
        return end;
    }
}

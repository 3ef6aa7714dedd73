/*
 * Builds a bitmap from each Map given to setMap and draws it scaled by mScale with its bottom-left
 * corner at (mOffsetX, mOffsetY); both coordinate methods convert with that same scale and offset
 * plus the map's resolution. applyCentre fits the map once a map and a nonzero size both exist,
 * and again only after setCentred. Each setter ends in refresh, which redraws this view and the
 * three layers.
 */
package com.lanmevex.common.slam.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.slamtec.slamware.geometry.Line;
import com.slamtec.slamware.robot.LaserPoint;
import com.slamtec.slamware.robot.LaserScan;
import com.slamtec.slamware.robot.Map;
import com.slamtec.slamware.robot.Pose;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the chassis map (map y up, screen y down) with walls, laser points and the robot, under
 * the dock, positions and virtual position layers. getScale() is pixels per map cell.
 */
public class MapView extends FrameLayout {
    private static final int UNKNOWN = Color.rgb(200, 200, 200);
    private static final int FREE = Color.rgb(245, 245, 245);
    private static final int OCCUPIED = Color.rgb(64, 64, 64);

    private final HomeDockView mHomeDockView;
    private final PositionsView mPositionsView;
    private final VirtualPositionView mVirtualPositionView;
    private final GestureDetector mGestureDetector;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Map mMap;
    private Bitmap mBitmap;
    private List<Line> mWalls = new ArrayList<>();
    private Pose mPose;
    private LaserScan mLaserScan;
    private SingleTapListener mSingleTapListener;
    private boolean mCentrePending = true;
    private float mScale = 1f;
    private float mOffsetX;
    private float mOffsetY;

    public interface SingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips onDraw by default; without this only the children would draw and the
        // map would never appear.
        setWillNotDraw(false);
        WeakReference<MapView> self = new WeakReference<>(this);
        mHomeDockView = new HomeDockView(context, self);
        mPositionsView = new PositionsView(context, self);
        mVirtualPositionView = new VirtualPositionView(context, self);
        // Later children draw on top, so the stacking is dock, then positions, then virtual
        // positions, all above what onDraw paints.
        addView(mHomeDockView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mPositionsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mVirtualPositionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    /**
     * map must not be null. Each call rebuilds a w*h int array and bitmap: a 1000 x 1000 map takes
     * 4 MB of pixels.
     */
    public void setMap(Map map) {
        mMap = map;
        int w = map.getDimension().getWidth();
        int h = map.getDimension().getHeight();
        byte[] data = map.getData();
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                byte cell = data[row * w + col];
                // Map row 0 is the lowest row but bitmap row 0 is the top, so rows are flipped:
                // with h = 100, data row 0 lands in pixel row 99.
                pixels[(h - 1 - row) * w + col] = cell == Map.FREE ? FREE : cell == Map.OCCUPIED ? OCCUPIED : UNKNOWN;
            }
        }
        mBitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        // After the first fit a new map keeps the old scale and offset, even if its size differs,
        // until setCentred is called.
        applyCentre();
        refresh();
    }

    public void setVwalls(List<Line> walls) {
        mWalls = walls == null ? new ArrayList<>() : walls;
        refresh();
    }

    public void setRobotPose(Pose pose) {
        mPose = pose;
        refresh();
    }

    public void setLaserScan(@Nullable LaserScan laserScan) {
        mLaserScan = laserScan;
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void setPositionsView(List points) {
        mPositionsView.setLocations(points == null ? new ArrayList() : points);
        refresh();
    }

    @SuppressWarnings("unchecked")
    public void setVirtualPositionView(List points) {
        mVirtualPositionView.setVirtualLocations(points == null ? new ArrayList() : points);
        refresh();
    }

    /** Fits the map into the view and centres it, as soon as both a map and a size exist. */
    public void setCentred() {
        mCentrePending = true;
        applyCentre();
        refresh();
    }

    public void setSingleTapListener(SingleTapListener listener) {
        mSingleTapListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    /**
     * Inverse of mapCoordinateToWidgetCoordinateF; null before any map. With origin (0, 0),
     * resolution 0.05, scale 2 and offset (10, 410), pixel (30, 390) gives map point (0.5, 0.5).
     */
    public com.slamtec.slamware.geometry.PointF widgetCoordinateToMapCoordinate(float x, float y) {
        if (mMap == null) {
            return null;
        }
        float res = mMap.getResolution();
        return new com.slamtec.slamware.geometry.PointF(mMap.getOrigin().getX() + (x - mOffsetX) / mScale * res,
                mMap.getOrigin().getY() + (mOffsetY - y) / mScale * res);
    }

    public PointF mapCoordinateToWidgetCoordinateF(float x, float y) {
        if (mMap == null) {
            return new PointF(mOffsetX, mOffsetY);
        }
        float res = mMap.getResolution();
        return new PointF(mOffsetX + (x - mMap.getOrigin().getX()) / res * mScale,
                mOffsetY - (y - mMap.getOrigin().getY()) / res * mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so the view keeps receiving the rest of each gesture after
        // the first down.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyCentre();
        refresh();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layers place themselves through the map, so they wait for the first one.
        if (mMap != null) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap == null) {
            return;
        }
        int w = mMap.getDimension().getWidth();
        int h = mMap.getDimension().getHeight();
        // The bitmap is stretched to w*mScale by h*mScale pixels with its bottom edge on mOffsetY,
        // the same mapping the coordinate methods use, so overlays line up with cells.
        canvas.drawBitmap(mBitmap, null, new RectF(mOffsetX, mOffsetY - h * mScale, mOffsetX + w * mScale, mOffsetY), null);

        mPaint.setStrokeWidth(3f);
        mPaint.setColor(Color.parseColor("#FF8C00"));
        for (Line wall : mWalls) {
            PointF a = mapCoordinateToWidgetCoordinateF(wall.getStartPoint().getX(), wall.getStartPoint().getY());
            PointF b = mapCoordinateToWidgetCoordinateF(wall.getEndPoint().getX(), wall.getEndPoint().getY());
            canvas.drawLine(a.x, a.y, b.x, b.y, mPaint);
        }

        if (mLaserScan != null && mLaserScan.getPose() != null) {
            Pose p = mLaserScan.getPose();
            mPaint.setColor(Color.RED);
            for (LaserPoint lp : mLaserScan.getLaserPoints()) {
                // Laser angles are relative to the scan's own pose, so each point lies at its
                // distance along yaw plus angle from that pose, not from mPose.
                double a = p.getYaw() + lp.getAngle();
                PointF s = mapCoordinateToWidgetCoordinateF((float) (p.getX() + lp.getDistance() * Math.cos(a)),
                        (float) (p.getY() + lp.getDistance() * Math.sin(a)));
                canvas.drawCircle(s.x, s.y, 2f, mPaint);
            }
        }

        if (mPose != null) {
            PointF c = mapCoordinateToWidgetCoordinateF(mPose.getX(), mPose.getY());
            // 0.2 map units in pixels, at least 6: with resolution 0.05 and scale 1 this is 4, so
            // 6 is used.
            float r = Math.max(0.2f / mMap.getResolution() * mScale, 6f);
            mPaint.setColor(Color.parseColor("#2E7D32"));
            canvas.drawCircle(c.x, c.y, r, mPaint);
            mPaint.setColor(Color.WHITE);
            // The heading line subtracts the sine because screen y grows downward, so a yaw of
            // pi/2 points up the screen.
            canvas.drawLine(c.x, c.y, c.x + r * (float) Math.cos(mPose.getYaw()),
                    c.y - r * (float) Math.sin(mPose.getYaw()), mPaint);
        }
    }

    private void applyCentre() {
        // A zero width or height would give a zero scale, so the fit stays pending until layout
        // has a size and a map is set.
        if (!mCentrePending || mMap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int w = mMap.getDimension().getWidth();
        int h = mMap.getDimension().getHeight();
        // View 1280 x 800, map 400 x 200: min(3.2, 4) = 3.2, so the map spans 1280 x 640, mOffsetX
        // = 0 and mOffsetY = (800 + 640) / 2 = 720, leaving 80 px above and below.
        mScale = Math.min((float) getWidth() / w, (float) getHeight() / h);
        mOffsetX = (getWidth() - w * mScale) / 2;
        mOffsetY = (getHeight() + h * mScale) / 2;
        // Cleared so later size changes and maps keep this fit; setCentred sets it again.
        mCentrePending = false;
    }

    private void refresh() {
        // invalidate must be called on the UI thread, so every setter that reaches refresh must be
        // too; the layers use postInvalidate.
        invalidate();
        mHomeDockView.postInvalidate();
        mPositionsView.postInvalidate();
        mVirtualPositionView.postInvalidate();
    }
}

/*
 * Draws a charging-dock marker on a map overlay. setHomePose stores a pose and asks for a redraw.
 * onDraw then has the parent map view convert that pose to widget coordinates, and paints a filled
 * circle with a text label, both sized by getScale().
 */
package com.lanmevex.common.slam.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import com.slamtec.slamware.robot.Pose;

import java.lang.ref.WeakReference;

public class HomeDockView extends SlamwareBaseView {
    private static final String TAG = "HomeDockView";

    private Paint mPaint;

    private Pose mHomePose = null;

    public HomeDockView(Context context, WeakReference<MapView> mapView) {
        super(context, mapView);
    }

    public void setHomePose(Pose pose) {
        mHomePose = pose;
        if (mHomePose != null) {
            // Passing null does not ask for a redraw, but any later draw puts the marker at the
            // map origin.
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#1897FB"));
        mPaint.setStrokeWidth(1);
        // The dock marker is drawn at the home pose, or at the map origin while none is set
        PointF p1 = mHomePose == null ? mParent.get().mapCoordinateToWidgetCoordinateF(0, 0)
                : mParent.get().mapCoordinateToWidgetCoordinateF(mHomePose.getX(), mHomePose.getY());
        // The radius is twice the scale, so a scale of 10 gives a 20 px circle.
        canvas.drawCircle(p1.x, p1.y, getScale() * 2, mPaint);

        mPaint.setColor(Color.parseColor("#000000"));
        mPaint.setTextSize(3f * getScale());
        // With a scale of 10, the label starts 50 px left of the centre, with its baseline 60 px
        // below.
        canvas.drawText("充电桩", p1.x - 5f
                * getScale(), p1.y + 6f * getScale(), mPaint);
    }


}

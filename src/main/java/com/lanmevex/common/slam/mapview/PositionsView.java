/*
 * Draws named map points as an overlay on a parent MapView. setLocations swaps in a new point list
 * and posts a redraw, which can be requested from any thread. onDraw reads each point's
 * comma-separated location and takes its first two numbers as map x and y. It converts them to
 * view coordinates through the parent, then paints a red dot with the point's name beneath it,
 * both sized by getScale().
 */
package com.lanmevex.common.slam.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.lanmevex.common.bean.resultbean.RobotInfoBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PositionsView extends SlamwareBaseView {
    private static final String TAG = "PositionsView";
    private List<RobotInfoBean.MapsDTO.PositionPointsDTO> positionPoints;
    private Paint mPaint;

    public PositionsView(Context context, WeakReference<MapView> mParent)
    {
        super(context,mParent);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.mParent = mParent;
        positionPoints = new ArrayList<>();
    }

    /**
     * 设置定位信息
     * @param positionPoints
     */
    public void setLocations(List<RobotInfoBean.MapsDTO.PositionPointsDTO> positionPoints)
    {
        this.positionPoints = positionPoints;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        if(positionPoints.size()==0)
        {
            return;
        }
        // A new Paint is created on every draw pass and shared by all points in that pass.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);

        for(int i=0;i<positionPoints.size();i++)
        {
         String location[]=   positionPoints.get(i).getLocation().split(",");
            // A location that does not split into exactly four comma-separated parts is skipped.
            if(location.length!=4)
            {
                continue;
            }

            float x=Float.parseFloat(location[0]);
            float y=Float.parseFloat(location[1]);

            // Red is set again for each point because the label drawn below leaves the paint
            // black.
            mPaint.setColor(Color.parseColor("#F22A2A"));
            //将地图的坐标映射为View的坐标
            PointF pointF = mParent.get().mapCoordinateToWidgetCoordinateF(x, y);

            canvas.drawCircle(pointF.x, pointF.y, 2.0f * getScale(), mPaint);

            mPaint.setColor(Color.parseColor(  "#000000"));
            mPaint.setTextSize(3f*getScale());;

            // The label starts left of the dot by its character count times 1.3 times the scale,
            // and sits 6 scale units lower; with scale 2 and a four-letter name it starts 10.4 px
            // left and 12 px down.
            canvas.drawText(positionPoints.get(i).getName(), pointF.x-positionPoints.get(i).getName().length()*1.3f*getScale(), pointF.y + 6f*getScale(), mPaint);

        }





    }
}

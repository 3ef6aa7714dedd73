/*
 * Draws virtual position points as unlabeled colored dots on a parent MapView overlay.
 * setVirtualLocations swaps in a new list and posts a redraw. onDraw takes the first two numbers
 * of each four-part location as map x and y, converts them to view coordinates through the parent,
 * and draws a dot whose radius is twice getScale().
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

public class VirtualPositionView extends SlamwareBaseView {
    private static final String TAG = "VirtualPositionView";
    private List<RobotInfoBean.MapsDTO.PositionPointsDTO> positionPoints;
    private Paint mPaint;

    public VirtualPositionView(Context context, WeakReference<MapView> mParent)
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
    public void setVirtualLocations(List<RobotInfoBean.MapsDTO.PositionPointsDTO> positionPoints)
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
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);

        for(int i=0;i<positionPoints.size();i++)
        {

            // Only the first two entries choose a color, green then red; later entries keep the
            // last color set, so every point from index 1 on is red. The color is picked before
            // the location check, so a skipped entry still sets it.
            if(i==0)
            {
                mPaint.setColor(Color.parseColor("#49DD00"));

            } else if (i == 1) {

                mPaint.setColor(Color.parseColor("#FF001E"));

            }


            String location[]=   positionPoints.get(i).getLocation().split(",");
            // A location without exactly four comma-separated parts is skipped.
            if(location.length!=4)
            {
                continue;
            }

            float x=Float.parseFloat(location[0]);
            float y=Float.parseFloat(location[1]);

            //将地图的坐标映射为View的坐标
            PointF pointF = mParent.get().mapCoordinateToWidgetCoordinateF(x, y);

            canvas.drawCircle(pointF.x, pointF.y, 2.0f * getScale(), mPaint);



        }





    }
}

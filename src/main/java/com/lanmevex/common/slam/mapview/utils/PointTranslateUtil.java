/*
 * Converts between the android.graphics PointF and the Slamtec geometry PointF by copying x and y,
 * and turns a Slamtec Size into an Android Point with width as x and height as y.
 */
package com.lanmevex.common.slam.mapview.utils;

import android.graphics.Point;
import android.graphics.PointF;

import com.slamtec.slamware.geometry.Size;

/**
 * 点转换工具
 */
public final class PointTranslateUtil {

    public static com.slamtec.slamware.geometry.PointF translate(PointF point) {
        return new com.slamtec.slamware.geometry.PointF(point.x, point.y);
    }

    public static PointF translate(com.slamtec.slamware.geometry.PointF point) {
        return new PointF(point.getX(),point.getY());
    }

    public static Point translate(Size size) {
        return new Point(size.getWidth(),size.getHeight());
    }


}

package com.lanmevex.common.slam.mapview.utils;

/**
 * Radian utility
 */
public class RadianUtil {

    /**
     * radian to angel
     *
     * @param radian radian
     * @return angel
     */
    public static float toAngel(float radian) {
        // Converts radians to degrees; pi radians gives 180, and the double result is narrowed to
        // float.
        return (float) (radian * 180 / Math.PI);
    }

    /**
     * angel to radian
     *
     * @param angel angel
     * @return radian
     */
    public static float toRadians(float angel) {
        // Converts degrees to radians; 90 gives about 1.5708.
        return (float) (angel * Math.PI / 180);
    }
}

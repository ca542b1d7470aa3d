package com.talvidor.financechats.util;

/**
 * Small numeric helpers of the charts: clamping, range tests and the log-price scale (base 10).
 */
public class ChartMath {

    public static float clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Whether value lies between the two bounds, given in either order.
     */
    public static boolean isBetween(float value, float bound1, float bound2) {
        return value >= Math.min(bound1, bound2) && value <= Math.max(bound1, bound2);
    }

    public static boolean isInRange(float value, float bound1, float bound2) {
        return isBetween(value, bound1, bound2);
    }

    public static boolean isInRange(float value, int bound1, int bound2) {
        return isBetween(value, bound1, bound2);
    }

    public static boolean isInRange(int value, float bound1, float bound2) {
        return isBetween(value, bound1, bound2);
    }

    public static float toLog(float value) {
        return (float) Math.log10(value);
    }

    public static float fromLog(float value) {
        return (float) Math.pow(10, value);
    }

    /**
     * The price of a value on the log-price scale.
     */
    public static float toActualValue(float value) {
        return fromLog(value);
    }
}

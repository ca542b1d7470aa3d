package com.talvidor.financechats.util;

/**
 * Small numeric helpers of the charts: clamping, range tests and the log-price scale (base 10).
 */
public class ChartMath {

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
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

    public static float transformValue(float price) {
        return toLog(price);
    }

    public static float logToPrice(float value) {
        return fromLog(value);
    }

    /**
     * The number a text holds, 0 for empty or unreadable text.
     */
    public static float parseFloat(String text) {
        return ChartValueParser.parseFloat(text);
    }

    /**
     * Cross product of (x2 - x1, y2 - y1) and (x3 - x1, y3 - y1): positive when the third point
     * lies to the left of the line from the first to the second.
     */
    public static float crossProduct(float x1, float x2, float x3, float y1, float y2, float y3) {
        return (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
    }
}

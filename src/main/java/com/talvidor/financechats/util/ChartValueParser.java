package com.talvidor.financechats.util;

import android.text.TextUtils;

/**
 * Reads the numbers that quotes and chart data carry as text, with 0 (or the given default) for
 * text that is empty or not a number.
 */
public class ChartValueParser {

    private static Double read(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Double.valueOf(text.replace(",", "").replace("%", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static double parseDouble(String text) {
        Double value = read(text);
        return value == null ? 0d : value;
    }

    public static double parseNumber(String text) {
        return parseDouble(text);
    }

    public static float parseFloat(String text) {
        return parseFloat(text, 0f);
    }

    public static float parseFloat(String text, float defaultValue) {
        Double value = read(text);
        return value == null ? defaultValue : value.floatValue();
    }

    public static float parseValue(String text, float defaultValue) {
        return parseFloat(text, defaultValue);
    }

    public static float parseOrDefault(String text, float defaultValue) {
        return parseFloat(text, defaultValue);
    }

    public static float parseValue(String text) {
        return parseFloat(text);
    }

    /**
     * Whether a value mapped from a touch point is a usable number (not NaN and not infinite).
     */
    public static boolean isValid(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * The value boxed, or null when it is not a number.
     */
    public static Double parseValue(float value) {
        return Float.isNaN(value) || Float.isInfinite(value) ? null : (double) value;
    }

    /**
     * The number a text holds, or null when it is not a number.
     */
    public static Double toDouble(String text) {
        return read(text);
    }

    /**
     * The whole number a text holds, or null when it is not one.
     */
    public static Integer parseInteger(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float toFloat(String text) {
        return parseFloat(text);
    }

    public static float parseChartValue(String text) {
        return parseFloat(text);
    }

    public static float parsePositionValue(String text) {
        return parseFloat(text);
    }

    public static float getChangeRatioValue(String text) {
        return parseFloat(text);
    }

    /**
     * 1 when the change is up, -1 when down, 0 when unchanged or unknown.
     */
    public static int getChangeType(String changeRatio) {
        return (int) Math.signum(parseDouble(changeRatio));
    }

    public static long parseLong(String text) {
        Double value = read(text);
        return value == null ? 0L : value.longValue();
    }

    public static int parseInt(String text) {
        Double value = read(text);
        return value == null ? 0 : value.intValue();
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /**
     * The number a text holds, as used to compare the two sides of a split ratio.
     */
    public static double parseTime(String text) {
        return parseDouble(text);
    }

    public static double toDouble(float value) {
        return value;
    }

    public static double toDouble(int value) {
        return value;
    }

    public static double toDoubleValue(float value) {
        return value;
    }

    public static double priceToDouble(float value) {
        return value;
    }

    /**
     * The x position of the bar at index: bars sit at whole-number x.
     */
    public static float indexToX(int index) {
        return index;
    }

    /**
     * Change of value from pivot as a ratio (0.05 for 5% up); 0 without a pivot.
     */
    public static float computeRelativeValue(float value, Float pivot) {
        if (pivot == null || pivot == 0f) {
            return 0f;
        }
        return (value - pivot) / pivot;
    }

    /**
     * Trading bars in a duration such as "5D", "2W", "3M" or "1Y" (a week has 5, a month 21 and a
     * year 252 trading days); a bare number counts days.
     */
    public static int getDurationCount(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        String text = duration.trim().toUpperCase();
        char unit = text.charAt(text.length() - 1);
        int perUnit;
        switch (unit) {
            case 'W':
                perUnit = 5;
                break;
            case 'M':
                perUnit = 21;
                break;
            case 'Y':
                perUnit = 252;
                break;
            case 'D':
                perUnit = 1;
                break;
            default:
                return parseInt(text);
        }
        return parseInt(text.substring(0, text.length() - 1)) * perUnit;
    }

    /**
     * Bars to add after the start bar to reach the duration's end (its bar count).
     */
    public static int getDurationAddCount(String duration) {
        return getDurationCount(duration);
    }
}

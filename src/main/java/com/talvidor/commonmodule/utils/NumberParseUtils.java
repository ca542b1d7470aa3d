package com.talvidor.commonmodule.utils;

/**
 * The parsing and formatting helpers that order and account screens call under this name; each
 * is {@link NumberUtils}'s method of the same name.
 */
public final class NumberParseUtils {

    private NumberParseUtils() {
    }

    public static Double parseNumber(Object value) {
        return NumberUtils.parseNumber(value);
    }

    public static Double parseDouble(Object value) {
        return NumberUtils.parseDouble(value);
    }

    /** The number, 0.0 when the text is not a number. */
    public static Double parseValue(Object value) {
        Double d = NumberUtils.parseNumber(value);
        return d == null ? Double.valueOf(0.0) : d;
    }

    public static boolean isNumber(Object value) {
        return NumberUtils.isNumber(value);
    }

    public static boolean isValidNumber(Object value) {
        return NumberUtils.isValidNumber(value);
    }

    public static Integer getScale(Object value) {
        return NumberUtils.getScale(value);
    }

    public static Integer getDecimalCount(Object value) {
        return NumberUtils.getDecimalCount(value);
    }

    public static String format(Object value) {
        return NumberUtils.format(value);
    }

    public static String formatNumber(Object value) {
        return NumberUtils.formatNumber(value);
    }

    public static String formatPrice(Object value) {
        return NumberUtils.formatPrice(value);
    }

    public static String formatQuantity(Object value) {
        return NumberUtils.formatQuantity(value);
    }
}

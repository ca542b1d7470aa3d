package com.talvidor.commonmodule.utils;

/**
 * Loose conversions of values that arrive as any type.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /**
     * The value as text; null gives the empty string.
     */
    public static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}

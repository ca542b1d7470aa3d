package com.talvidor.core.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Number helpers for prices that a user types or the app computes.
 */
public final class TickerUtils {

    private TickerUtils() {
    }

    /**
     * The typed text as a number; null when it is empty or not a number.
     */
    public static Double toDoubleOrNull(String text) {
        if (TextUtils.isEmpty(text) || !NumberStringUtils.isNumber(text)) {
            return null;
        }
        return Double.valueOf(text.trim());
    }

    /**
     * A price as plain text (never in exponent form), ready for formatting.
     */
    public static String toPriceString(double price) {
        return BigDecimal.valueOf(price).toPlainString();
    }
}

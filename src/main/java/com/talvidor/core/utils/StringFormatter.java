package com.talvidor.core.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Parsing and formatting of number texts typed or shown in the app.
 */
public class StringFormatter {

    public static long parseLong(String s, long defaultValue) {
        if (TextUtils.isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The text, or null when it is null or empty.
     */
    public static String textOrNull(CharSequence text) {
        return TextUtils.isEmpty(text) ? null : text.toString();
    }

    /**
     * The number text without grouping commas and spaces, or null for no text.
     */
    public static String cleanNumber(String s) {
        if (s == null) {
            return null;
        }
        return s.replace(",", "").replace(" ", "").trim();
    }

    /**
     * Cuts the fraction after the decimal point at dotIndex to at most the digits the input already
     * allows: input "12.3456" with dotIndex 2 keeps "12.34" (two decimals).
     */
    public static String limitDecimals(String input, int dotIndex) {
        if (input == null) {
            return null;
        }
        int dot = input.indexOf('.');
        if (dot < 0 || dotIndex < 0) {
            return input;
        }
        int end = Math.min(input.length(), dot + 1 + dotIndex);
        return input.substring(0, end);
    }

    public static String formatPercent(String ratio) {
        return formatPercent(ratio, 2);
    }

    /**
     * A ratio text such as "0.0123" as "+1.23%" (with the given decimals); "--" when it is not a
     * number.
     */
    public static String formatPercent(String ratio, int decimals) {
        if (TextUtils.isEmpty(ratio)) {
            return "--";
        }
        try {
            BigDecimal value = new BigDecimal(ratio.trim()).multiply(BigDecimal.valueOf(100)).setScale(decimals, RoundingMode.HALF_UP);
            String sign = value.signum() > 0 ? "+" : "";
            return sign + value.toPlainString() + "%";
        } catch (NumberFormatException e) {
            return "--";
        }
    }

    /**
     * An amount with grouping commas and the given decimals, e.g. 1234.5 -> "1,234.50".
     */
    public static String formatAmount(double amount, int decimals) {
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(amount);
    }
}

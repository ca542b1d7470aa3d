package com.talvidor.core.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Tells what kind of number a text holds.
 */
public final class NumberStringUtils {
    private static final Pattern DIGITS = Pattern.compile("\\d+");
    private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
    private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.\\d*|\\.\\d+)");
    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)([eE][-+]?\\d+)?");
    /** a mobile country code: three digits */
    private static final Pattern MCC = Pattern.compile("\\d{3}");

    private NumberStringUtils() {
    }

    /**
     * Only digits, e.g. an id: "913256135" yes, "-1" or "1.5" no.
     */
    public static boolean isNumeric(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    /**
     * Any number, with sign, fraction or exponent: "-1.5e3" yes.
     */
    public static boolean isNumber(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    public static boolean isInteger(String text) {
        return text != null && INTEGER.matcher(text.trim()).matches();
    }

    public static boolean isDecimal(String text) {
        return text != null && DECIMAL.matcher(text.trim()).matches();
    }

    public static boolean isValidMcc(String text) {
        return text != null && MCC.matcher(text.trim()).matches();
    }

    /**
     * The text with everything but digits, the decimal point and a leading minus taken out, e.g.
     * "$1,234.50" gives "1234.50".
     */
    public static String toNumberStr(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || c == '.' || (c == '-' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}

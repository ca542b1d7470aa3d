package com.talvidor.core.utils;

import android.text.TextUtils;
import android.util.Patterns;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * Null-safe string checks, parsing and masking.
 */
public class StringUtils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    public static String getOrDefault(String s, String defaultValue) {
        return isEmpty(s) ? defaultValue : s;
    }

    public static String safeText(String s) {
        return s == null ? "" : s;
    }

    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        try {
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            return format;
        }
    }

    public static String join(CharSequence delimiter, Iterable<?> items) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(delimiter, items);
    }

    public static String join(Object[] items, String delimiter) {
        if (items == null) {
            return "";
        }
        return TextUtils.join(delimiter, items);
    }

    public static boolean isEmail(CharSequence s) {
        return !isEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public static boolean isPhoneNumber(CharSequence s) {
        return !isEmpty(s) && s.toString().matches("\\+?[0-9][0-9 -]{5,19}");
    }

    /**
     * Whether a formatted amount ends in a unit, as "1.23M" or "3.4万" do.
     */
    public static boolean hasUnitSuffix(String s) {
        return s != null && !s.isEmpty() && Character.isLetter(s.charAt(s.length() - 1));
    }

    /**
     * Whether that unit is two characters long, as in "1.2万亿".
     */
    public static boolean hasTwoCharUnitSuffix(String s) {
        return s != null && s.length() > 2 && Character.isLetter(s.charAt(s.length() - 1))
                && Character.isLetter(s.charAt(s.length() - 2));
    }

    public static boolean containsLetterAndDigit(String s) {
        return s != null && s.matches(".*[A-Za-z].*") && s.matches(".*[0-9].*");
    }

    /**
     * A password has 8 to 20 characters and both letters and digits.
     */
    public static boolean isValidPassword(String s) {
        return s != null && s.length() >= 8 && s.length() <= 20 && containsLetterAndDigit(s);
    }

    /**
     * "ab***@mail.com": the first two characters of the name stay.
     */
    public static String maskEmail(String email) {
        if (isEmpty(email)) {
            return "";
        }
        int at = email.indexOf('@');
        if (at <= 0) {
            return email;
        }
        String name = email.substring(0, at);
        String kept = name.length() <= 2 ? name.substring(0, 1) : name.substring(0, 2);
        return kept + "***" + email.substring(at);
    }

    /**
     * "138****5678": all but the first three and the last four digits are hidden.
     */
    public static String maskPhone(String phone) {
        if (isEmpty(phone) || phone.length() < 7) {
            return safeText(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    /**
     * Reads "1,234.5", "+1.2" and "12.5%" too.
     */
    public static double parseDouble(String s, double defaultValue) {
        if (isBlank(s)) {
            return defaultValue;
        }
        try {
            return new BigDecimal(s.trim().replace(",", "").replace("%", "").replace("+", "")).doubleValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float toFloat(String s) {
        return (float) parseDouble(s, 0d);
    }

    /**
     * 1, -1 or 0 for a value text such as "+1.20", "-0.5%" or "0".
     */
    public static int parseSign(String s) {
        double value = parseDouble(s, 0d);
        return value > 0 ? 1 : (value < 0 ? -1 : 0);
    }

    /**
     * A number from 1 to 10 in Chinese numerals (a fiscal quarter, say: 1 gives "一"); any other
     * number as its digits.
     */
    public static String numberToText(int number) {
        String numerals = "一二三四五六七八九十";
        if (number >= 1 && number <= numerals.length()) {
            return String.valueOf(numerals.charAt(number - 1));
        }
        return String.valueOf(number);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * The text in Unicode normal form C with surrounding blanks removed; empty for null.
     */
    public static String normalize(String s) {
        if (s == null) {
            return "";
        }
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFC).trim();
    }

    /**
     * An option's direction as the option screens show it: "Call" for call, "Put" for put (in any
     * case); null for anything else.
     */
    public static String formatOptionDirection(String direction) {
        if ("call".equalsIgnoreCase(direction)) {
            return "Call";
        }
        if ("put".equalsIgnoreCase(direction)) {
            return "Put";
        }
        return null;
    }

    /**
     * A name as the report events write their values, in lower case with "_" between words:
     * "CashSecuredPut" gives "cash_secured_put"; empty for null.
     */
    public static String toReportValue(String s) {
        if (s == null) {
            return "";
        }
        return s.trim().replaceAll("([a-z0-9])([A-Z])", "$1_$2").replace(' ', '_').toLowerCase(java.util.Locale.ROOT);
    }
}

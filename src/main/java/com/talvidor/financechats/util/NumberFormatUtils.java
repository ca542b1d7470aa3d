/*
 * Most methods end in fixed, which rounds half up through BigDecimal, or in formatShort, which
 * picks a unit and then calls fixed. Text input first goes through parse, and Double input turns
 * null into "--" before taking the same path. The double, Double and String overloads differ
 * mainly in that first step, and they use two decimals where the caller gives none.
 * getDecimalDigits turns a price unit into the decimals count that the price and axis methods
 * take. No state is kept apart from the two constant tables, so the methods can be called in any
 * order.
 */
package com.talvidor.financechats.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Number texts of the charts: prices and changes with a given number of decimals, signed percents,
 * and volumes and amounts shortened with K, M, B and T. A missing or unreadable value gives "--".
 */
public class NumberFormatUtils {
    /**
     * Returned for null, NaN, infinite and unreadable input; only formatAbbreviated lets the
     * caller choose its own empty text.
     */
    private static final String EMPTY = "--";
    /**
     * Index 0 means no unit, and each later index is a further factor of 1000; formatShort never
     * goes past the last one, T.
     */
    private static final String[] UNITS = {"", "K", "M", "B", "T"};

    /**
     * Shared rounding step: a negative decimals count is treated as 0, and toPlainString keeps
     * exponents out, so 1e-7 with 8 decimals gives "0.00000010".
     */
    private static String fixed(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        // Going through Double.toString rounds the shortest decimal text of the double: 2.675
        // becomes "2.675" and then "2.68", while new BigDecimal(2.675) would start from 2.67499…
        // and give "2.67".
        return new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Returns null for empty or unreadable text, which every String overload turns into "--", or
     * into the caller's text in formatAbbreviated and formatWithGrouping.
     */
    private static Double parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Commas are removed before reading, so " 1,234.5 " reads as 1234.5; "NaN" and
            // "Infinity" are read as numbers and later become "--" in fixed.
            return Double.valueOf(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- plain numbers ----

    public static String format(Double value) {
        return value == null ? EMPTY : fixed(value, 2);
    }

    public static String format(String value) {
        return format(parse(value));
    }

    public static String formatNumber(double value) {
        return fixed(value, 2);
    }

    public static String formatNumber(double value, int decimals) {
        return fixed(value, decimals);
    }

    public static String formatNumber(Double value) {
        return value == null ? EMPTY : fixed(value, 2);
    }

    public static String formatNumber(Double value, int decimals) {
        return value == null ? EMPTY : fixed(value, decimals);
    }

    public static String formatNumber(String value) {
        return formatNumber(parse(value));
    }

    /**
     * With shortened, large values get a K/M/B/T unit; with signed, positive values get a "+".
     */
    public static String formatNumber(double value, int decimals, boolean signed, boolean shortened) {
        String text = shortened ? formatShort(value, decimals) : fixed(value, decimals);
        // The plus goes only on values above zero, so 0 stays "0.00" and "--" never gets a sign.
        return signed && value > 0 ? "+" + text : text;
    }

    public static String formatDecimal(double value, int decimals) {
        return fixed(value, decimals);
    }

    public static String formatDecimal(Double value, int decimals) {
        return value == null ? EMPTY : fixed(value, decimals);
    }

    public static String formatDecimal(String value, int decimals) {
        return formatDecimal(parse(value), decimals);
    }

    public static String formatDouble(Double value) {
        return formatNumber(value);
    }

    public static String formatDouble(double value, int decimals) {
        return fixed(value, decimals);
    }

    public static String formatWithDecimals(Double value, int decimals) {
        return formatDecimal(value, decimals);
    }

    public static String formatWithScale(double value, int scale) {
        return fixed(value, scale);
    }

    /**
     * At most the given decimals, trailing zeros dropped.
     */
    public static String formatNumberLimitDecimal(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        // With 2 decimals, 1.50 gives 1.5; 100 becomes 100.00 and then strips to 1E+2, whose scale
        // is -2.
        BigDecimal number = new BigDecimal(Double.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).stripTrailingZeros();
        // A negative scale is reset to 0 so that the text is "100" and not a scaled form.
        return number.scale() < 0 ? number.setScale(0).toPlainString() : number.toPlainString();
    }

    public static String formatWithGrouping(String value) {
        Double number = parse(value);
        if (number == null) {
            // Unreadable text comes back unchanged rather than as "--".
            return value;
        }
        // Locale.US fixes the comma for grouping and the dot for decimals, with at most two
        // decimals: "1234567.891" gives "1,234,567.89".
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(number);
    }

    public static boolean isBigDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            // The text is not stripped of commas here, unlike parse, so "1,000" is false even
            // though the format methods read it.
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- prices ----

    public static String formatPrice(double value, int decimals) {
        return fixed(value, decimals);
    }

    public static String formatPrice(Double value, int decimals) {
        return value == null ? EMPTY : fixed(value, decimals);
    }

    public static String formatAxisValue(double value, int decimals) {
        return fixed(value, decimals);
    }

    /**
     * Signed change: "+0.50", "-1.20".
     */
    public static String formatChange(double value, int decimals) {
        String text = fixed(value, decimals);
        // Positive infinity passes value > 0 but comes back as "--"; this check keeps "+--" from
        // appearing.
        return value > 0 && !EMPTY.equals(text) ? "+" + text : text;
    }

    public static String formatChange(Double value) {
        return value == null ? EMPTY : formatChange(value, 2);
    }

    public static String formatChange(String value) {
        return formatChange(parse(value));
    }

    // ---- percents and ratios (a ratio of 0.05 is 5%) ----

    public static String formatPercent(double ratio) {
        return formatPercent(ratio, 2);
    }

    private static String formatPercent(double ratio, int decimals) {
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            return EMPTY;
        }
        // The ratio is scaled to a percent before rounding: 0.0523 gives "5.23%".
        String text = fixed(ratio * 100, decimals) + "%";
        // Zero also gets the plus, "+0.00%", which differs from formatChange; -0.01 gives
        // "-1.00%".
        return ratio >= 0 ? "+" + text : text;
    }

    public static String formatPercent(Double ratio) {
        return ratio == null ? EMPTY : formatPercent(ratio.doubleValue());
    }

    public static String formatPercent(String ratio) {
        return formatPercent(parse(ratio));
    }

    public static String formatPercent(String ratio, int decimals) {
        Double value = parse(ratio);
        return value == null ? EMPTY : formatPercent(value, decimals);
    }

    /**
     * Unsigned percent of a ratio: 0.382 gives "38.2%" with one decimal.
     */
    public static String formatRatio(double ratio, int decimals) {
        if (Double.isNaN(ratio) || Double.isInfinite(ratio)) {
            return EMPTY;
        }
        // No sign is added, not even for positive ratios.
        return fixed(ratio * 100, decimals) + "%";
    }

    public static String formatRatio(Double ratio) {
        return ratio == null ? EMPTY : formatRatio(ratio, 2);
    }

    // ---- shortened values ----

    /**
     * 1234567 with 2 decimals gives "1.23M".
     */
    public static String formatShort(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return EMPTY;
        }
        double abs = Math.abs(value);
        int unit = 0;
        // Divides by 1000 while the magnitude stays at 1000 or above: 1234567 becomes 1.234567 at
        // unit 2, M.
        while (abs >= 1000 && unit < UNITS.length - 1) {
            abs /= 1000;
            unit++;
        }
        // Values with no unit keep at most two decimals; values with a unit use the decimals asked
        // for.
        int places = unit == 0 ? Math.min(decimals, 2) : decimals;
        // Rounding can reach 1000 again: 999999 with 2 decimals is 999.999K, which rounds to
        // "1000.00". That case moves up one unit and gives "1.00M". At T nothing moves up, so 5e15
        // gives "5000.00T".
        if (unit < UNITS.length - 1 && new BigDecimal(fixed(abs, places)).compareTo(BigDecimal.valueOf(1000)) >= 0) {
            abs /= 1000;
            unit++;
        }
        // The sign comes from the original value and the digits from the magnitude, so -1234567
        // gives "-1.23M".
        return (value < 0 ? "-" : "") + fixed(abs, unit == 0 ? Math.min(decimals, 2) : decimals) + UNITS[unit];
    }

    public static String formatVolume(double value) {
        return formatShort(value, 2);
    }

    public static String formatCompact(double value) {
        return formatShort(value, 2);
    }

    public static String formatCompact(String value) {
        Double number = parse(value);
        return number == null ? EMPTY : formatShort(number, 2);
    }

    public static String formatAmount(double value, int decimals) {
        return formatShort(value, decimals);
    }

    public static String formatAmount(String value) {
        Double number = parse(value);
        return number == null ? EMPTY : formatShort(number, 2);
    }

    /**
     * Shortened text of a number given as text, or empty when it cannot be read.
     */
    public static String formatAbbreviated(String value, String empty, int decimals) {
        Double number = parse(value);
        // The caller's empty text, which may be null, stands for unreadable input in place of
        // "--".
        return number == null ? empty : formatShort(number, decimals);
    }

    // ---- decimals of a price unit ("0.01" has 2) ----

    public static int getDecimalDigits(String unit) {
        if (TextUtils.isEmpty(unit)) {
            // Empty and unreadable units both fall back to two decimals.
            return 2;
        }
        try {
            // Trailing zeros are stripped before the scale is read, so "0.010" gives 2. "10"
            // strips to 1E+1 with scale -1, which is raised to 0.
            return Math.max(new BigDecimal(unit.trim()).stripTrailingZeros().scale(), 0);
        } catch (NumberFormatException e) {
            return 2;
        }
    }

    public static int getDecimalPlaces(String unit) {
        return getDecimalDigits(unit);
    }
}

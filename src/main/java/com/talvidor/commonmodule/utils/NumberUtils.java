/*
 * Turns loosely typed values into BigDecimal through one private parser, decimalOrNull, and builds
 * converters, checks and display text on top of it. Converters give 0 or a caller's default where
 * parsing fails, while text methods give "--" or a caller's default text. Many overloads take
 * Object arguments and tell their roles apart at run time: a String is a default text, a Boolean a
 * show-sign flag, a RoundingMode a rounding rule, and anything else is read as a number through
 * intOf. Display text passes through grouped, withUnit, percent or currency, which fix US
 * separators and half-up rounding. The class keeps no state and builds its formats on each call.
 */
package com.talvidor.commonmodule.utils;

import android.text.TextUtils;

import com.talvidor.core.utils.CurrencyUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Number parsing and display text for quotes, amounts and ratios. Every value may come as a
 * Number, a BigDecimal or a server string (with grouping commas, a leading "+" or a trailing
 * "%"); anything that does not parse counts as no value and shows as "--".
 * Ratios are fractions (0.0123 shows as 1.23%). Large values are shortened with K/M/B/T once
 * they reach the given threshold.
 */
public class NumberUtils {

    /**
     * Text for a value that does not parse, unless the method takes its own default text; some
     * methods differ, such as formatCount and clearFee with "0" and the five-argument formatPrice
     * with "".
     */
    public static final String EMPTY_TEXT = "--";
    /**
     * Decimals used when no scale is given or the given scale does not parse, as intOf's fallback;
     * also the least number of decimals a price or a change shows.
     */
    public static final int DEFAULT_SCALE = 2;
    /**
     * Absolute value from which withUnit stops grouping digits and divides down to a K/M/B/T unit;
     * compared as a double.
     */
    public static final double DEFAULT_UNIT_THRESHOLD = 10000.0;

    /**
     * Divisor for text with a trailing "%" and the multiplier that turns a ratio into percent.
     */
    private static final BigDecimal HUNDRED = new BigDecimal(100);
    /**
     * Suffixes for one, two, three and four divisions by 1000; withUnit stops dividing after T, so
     * larger values keep growing in front of it.
     */
    private static final String[] UNITS = {"K", "M", "B", "T"};

    /*============================== parsing ==============================*/

    /**
     * The value as a BigDecimal, or null when it is empty or not a number.
     */
    private static BigDecimal decimalOrNull(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Doubles and floats are read from the text Java prints for them, so 0.1 becomes exactly
        // 0.1 rather than new BigDecimal(0.1)'s long binary expansion, and "1.0E10" parses too;
        // NaN and infinities have no decimal form and count as no value.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                return null;
            }
            return new BigDecimal(value.toString());
        }
        // Other Number types, such as Integer, Long or BigInteger, are read from their decimal
        // text.
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        // Text is trimmed and every comma is dropped wherever it stands, so "1,234.5" reads as
        // 1234.5 and even "1,2,3" reads as 123.
        String text = value.toString().trim().replace(",", "");
        // Only one leading plus is removed; a minus stays for BigDecimal to read.
        if (text.startsWith("+")) {
            text = text.substring(1);
        }
        // A trailing % marks percent text: "+12.5%" ends here as "12.5" and is divided by 100
        // below to the ratio 0.125, so ratio values and percent text feed the same ratio
        // formatters.
        boolean percent = text.endsWith("%");
        if (percent) {
            text = text.substring(0, text.length() - 1).trim();
        }
        // A lone "+", a lone "%" or blank text is empty at this point and counts as no value
        // rather than zero.
        if (text.isEmpty()) {
            return null;
        }
        try {
            BigDecimal d = new BigDecimal(text);
            // Division by 100 always ends, so the exact divide cannot throw; "1.5%" gives 0.015
            // with scale 3, which getScale then reports.
            return percent ? d.divide(HUNDRED) : d;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal decimalOr(Object value, BigDecimal defaultValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? defaultValue : d;
    }

    private static BigDecimal decimalOf(Object value) {
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        return decimalOrNull(value);
    }

    /**
     * A null default stays null, so toBigDecimal(value, null) can return null; a default that is
     * given but does not parse becomes 0.
     */
    private static BigDecimal defaultDecimal(Object defaultValue) {
        return defaultValue == null ? null : decimalOr(defaultValue, BigDecimal.ZERO);
    }

    public static BigDecimal toBigDecimal(Object value) {
        // No value is 0, so callers cannot tell "abc" from "0"; a BigDecimal argument comes back
        // as the same object.
        return decimalOr(value, BigDecimal.ZERO);
    }

    public static BigDecimal toBigDecimal(Object value, Object defaultValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? defaultDecimal(defaultValue) : d;
    }

    /**
     * The BigDecimal aliases from here to parseDecimalOrZero: one-argument forms give 0 for no
     * value, two-argument forms go through toBigDecimal(value, default) and its null-default rule.
     */
    public static BigDecimal toDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal toDecimalOrDefault(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal toDecimalOr(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal parseBigDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal parseBigDecimal(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal parseBigDecimalOrDefault(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal getBigDecimalOrDefault(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal toBigDecimalOrDefault(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal toBigDecimalOr(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal toBigDecimalOrZero(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal toBigDecimalSafe(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal toBigDecimalValue(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal parseDecimal(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal parseDecimal(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal parseDecimalOr(Object value, Object defaultValue) {
        return toBigDecimal(value, defaultValue);
    }

    public static BigDecimal parseDecimalOrZero(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal trimDecimal(Object value) {
        // stripTrailingZeros turns "1.500" into 1.5 but also 100 into 1E+2 with scale -2, whose
        // toString is "1E+2" while toPlainString gives "100".
        return toBigDecimal(value).stripTrailingZeros();
    }

    public static Double parseNumber(Object value) {
        // 0.0 for no value, never null, though the return type is a boxed Double.
        return toBigDecimal(value).doubleValue();
    }

    /**
     * The number as plain text without trailing zeros; "" when it does not parse.
     */
    public static String parse(Object value) {
        BigDecimal d = decimalOrNull(value);
        // toPlainString keeps an exponent out of the text: "1e3" gives "1000" and "2.50" gives
        // "2.5".
        return d == null ? "" : d.stripTrailingZeros().toPlainString();
    }

    public static BigDecimal add(Object a, Object b) {
        // A side that does not parse adds as 0; the result keeps the larger scale of the two, so
        // 1.5 + 2.25 is 3.75 and 1.50 + 1 is 2.50.
        return toBigDecimal(a).add(toBigDecimal(b));
    }

    public static BigDecimal subtract(Object a, Object b) {
        return toBigDecimal(a).subtract(toBigDecimal(b));
    }

    public static String addAmount(Object a, Object b) {
        // Plain text keeps that scale and has no grouping: addAmount("1,000.5", "0.25") is
        // "1000.75".
        return add(a, b).toPlainString();
    }

    public static String subtractAmount(Object a, Object b) {
        return subtract(a, b).toPlainString();
    }

    public static String addFee(Object amount, Object fee) {
        return add(amount, fee).toPlainString();
    }

    public static String subtractFee(Object amount, Object fee) {
        return subtract(amount, fee).toPlainString();
    }

    /**
     * A fee that is not a number counts as none.
     */
    public static String clearFee(Object fee) {
        BigDecimal d = decimalOrNull(fee);
        // toPlainString keeps the fee's own decimals, so "1.50" stays "1.50".
        return d == null ? "0" : d.toPlainString();
    }

    public static Double toDouble(Object value) {
        return toBigDecimal(value).doubleValue();
    }

    public static Double toDouble(Object value, Object defaultValue) {
        BigDecimal d = decimalOrNull(value);
        // The default also passes through the parser, so a default that does not parse gives 0.0
        // too.
        return d == null ? toBigDecimal(defaultValue).doubleValue() : d.doubleValue();
    }

    /**
     * The Double aliases from here to toNumber: one argument gives 0.0 for no value, two arguments
     * fall back to the parsed default.
     */
    public static Double parseDouble(Object value) {
        return toDouble(value);
    }

    public static Double parseDouble(Object value, Object defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static Double parseDoubleOrDefault(Object value, Object defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static Double toDoubleOrDefault(Object value, Object defaultValue) {
        return toDouble(value, defaultValue);
    }

    public static Double parseDoubleOrZero(Object value) {
        return toDouble(value);
    }

    public static Double parseDoubleValue(Object value) {
        return toDouble(value);
    }

    public static Double toDoubleValue(Object value) {
        return toDouble(value);
    }

    public static Double parseProfit(Object value) {
        return toDouble(value);
    }

    public static Double parseChange(Object value) {
        return toDouble(value);
    }

    public static Double toNumber(Object value) {
        return toDouble(value);
    }

    public static Double getPositionQuantity(Object value) {
        // The sign is dropped, so -100 gives 100; no value gives 0.0.
        return Math.abs(toDouble(value));
    }

    public static float toFloat(Object value) {
        // A float holds about seven significant digits, so long prices come back rounded to the
        // nearest float.
        return toBigDecimal(value).floatValue();
    }

    public static float toFloat(Object value, Object defaultValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? toBigDecimal(defaultValue).floatValue() : d.floatValue();
    }

    public static float parseFloat(Object value) {
        return toFloat(value);
    }

    public static float parseFloat(Object value, Object defaultValue) {
        return toFloat(value, defaultValue);
    }

    public static Float parseFloatOrZero(Object value) {
        return toFloat(value);
    }

    public static Float getFloatValue(Object value) {
        return toFloat(value);
    }

    public static Float parsePrice(Object value) {
        return toFloat(value);
    }

    public static Integer toInt(Object value) {
        // intValue cuts the fraction toward zero, "3.9" to 3 and "-3.9" to -3, and keeps only the
        // low 32 bits of a larger whole part, so 3000000000 becomes -1294967296.
        return toBigDecimal(value).intValue();
    }

    public static Integer toInt(Object value, Object defaultValue) {
        BigDecimal d = decimalOrNull(value);
        // A default that does not parse gives 0.
        return d == null ? toBigDecimal(defaultValue).intValue() : d.intValue();
    }

    /**
     * The Integer aliases from here to parseTickerType cut toward zero like toInt, with a default
     * where a second argument is taken.
     */
    public static Integer parseInt(Object value) {
        return toInt(value);
    }

    public static Integer parseInt(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer parseIntOrDefault(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer toIntOrDefault(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer getIntOrDefault(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer parseOrDefault(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer toInteger(Object value) {
        return toInt(value);
    }

    public static Integer toInteger(Object value, Object defaultValue) {
        return toInt(value, defaultValue);
    }

    public static Integer parseInteger(Object value) {
        return toInt(value);
    }

    public static Integer formatId(Object value) {
        return toInt(value);
    }

    public static Integer parseYear(Object value) {
        return toInt(value);
    }

    public static Integer parseTickerType(Object value) {
        return toInt(value);
    }

    /**
     * A region id that does not parse is -1, the "no region" id.
     */
    public static Integer parseRegionId(Object value) {
        return toInt(value, -1);
    }

    public static Integer getCurrencyId(String currency) {
        return CurrencyUtils.getCurrencyId(currency);
    }

    public static Long toLong(Object value) {
        // longValue cuts toward zero like toInt; a 13-digit millisecond stamp fits in a long but
        // not in an int.
        return toBigDecimal(value).longValue();
    }

    public static Long toLong(Object value, Object defaultValue) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? toBigDecimal(defaultValue).longValue() : d.longValue();
    }

    public static Long parseLong(Object value) {
        return toLong(value);
    }

    public static Long parseLong(Object value, Object defaultValue) {
        return toLong(value, defaultValue);
    }

    /**
     * A time stamp in milliseconds, either as digits or as "yyyy-MM-dd HH:mm:ss"; 0 when neither.
     */
    public static Long parseDateMillis(Object value) {
        BigDecimal d = decimalOrNull(value);
        if (d != null) {
            // Digit text is taken as milliseconds as it stands, any fraction cut; grouping commas
            // are dropped first, so "1,700,000" reads as 1700000.
            return d.longValue();
        }
        if (value == null) {
            return 0L;
        }
        try {
            // Text with dashes and colons fails the number parse and reaches this pattern; it is
            // read in the device's default time zone, and parse(String) ignores any text after the
            // seconds.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value.toString());
            return date == null ? 0L : date.getTime();
        } catch (Exception e) {
            // A shorter form, such as a date without its time, throws here and gives 0.
            return 0L;
        }
    }

    /**
     * Ids are passed on as text; one that is not a whole number becomes "".
     */
    public static String normalizeId(Object value) {
        BigDecimal d = decimalOrNull(value);
        // toBigInteger cuts a fraction toward zero, so "12.9" gives "12" and "-3.5" gives "-3";
        // "1e3" gives "1000", and only text that does not parse gives "".
        return d == null ? "" : d.toBigInteger().toString();
    }

    public static String normalizeBrokerId(Object value) {
        return normalizeId(value);
    }

    public static String normalizeAccountId(Object value) {
        return normalizeId(value);
    }

    public static BigDecimal toComparable(Object value) {
        return toBigDecimal(value);
    }

    public static BigDecimal parseComparableNumber(Object value) {
        return toBigDecimal(value);
    }

    /*============================== checks ==============================*/

    public static boolean isNumber(Object value) {
        // True exactly when the shared parser yields a value: "--", "" and null are false, while
        // "0" and "-0.5%" are true.
        return decimalOrNull(value) != null;
    }

    /**
     * The boolean aliases from here to hasValue give isNumber, except isNotNumber, which negates
     * it.
     */
    public static boolean isValidNumber(Object value) {
        return isNumber(value);
    }

    public static boolean isNumeric(Object value) {
        return isNumber(value);
    }

    public static boolean isNumberString(Object value) {
        return isNumber(value);
    }

    public static boolean isDouble(Object value) {
        return isNumber(value);
    }

    public static boolean isValid(Object value) {
        return isNumber(value);
    }

    public static boolean isValidValue(Object value) {
        return isNumber(value);
    }

    public static boolean isValidInput(Object value) {
        return isNumber(value);
    }

    public static boolean isNonEmptyNumber(Object value) {
        return isNumber(value);
    }

    public static boolean isNotNumber(Object value) {
        return !isNumber(value);
    }

    public static boolean hasValue(Object value) {
        return isNumber(value);
    }

    public static boolean isNotEmpty(Object value) {
        // A text test, not a number test: "abc" and "  " both count as not empty.
        return value != null && !TextUtils.isEmpty(value.toString());
    }

    public static boolean isNotEmptyValue(Object value) {
        return isNotEmpty(value);
    }

    public static boolean isNotBlank(Object value) {
        // Blank text counts as empty here, unlike isNotEmpty; "abc" is still not blank.
        return value != null && value.toString().trim().length() > 0;
    }

    public static boolean isEmptyValue(Object value) {
        // Means no value rather than zero: "0" is not empty, "--" is.
        return !isNumber(value);
    }

    /**
     * Numbers such as "5" or "5.0"; not fractions such as 5.5.
     */
    public static boolean isInteger(Object value) {
        BigDecimal d = decimalOrNull(value);
        // stripTrailingZeros leaves a whole number with scale 0 or below: "5.0" becomes 5 and
        // "500" becomes 5E+2 with scale -2, while 5.5 keeps scale 1.
        return d != null && d.stripTrailingZeros().scale() <= 0;
    }

    /**
     * A strike text that the user typed and that is not a plain number.
     */
    public static boolean isCustomNumber(Object value) {
        // The same test as isNotNumber: any text the parser rejects counts as custom.
        return !isNumber(value);
    }

    public static boolean isValidPrice(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Zero and negatives fail, and so does text that does not parse.
        return d != null && d.signum() > 0;
    }

    public static boolean isPositive(Object value) {
        BigDecimal d = decimalOrNull(value);
        return d != null && d.signum() > 0;
    }

    public static boolean isPositiveNumber(Object value) {
        return isPositive(value);
    }

    public static boolean isGain(Object value) {
        return isPositive(value);
    }

    public static boolean isUp(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Zero counts as up here, unlike isPositive and isGain.
        return d != null && d.signum() >= 0;
    }

    public static boolean isNegative(Object value) {
        BigDecimal d = decimalOrNull(value);
        return d != null && d.signum() < 0;
    }

    public static boolean isLoss(Object value) {
        return isNegative(value);
    }

    public static boolean isZero(Object value) {
        BigDecimal d = decimalOrNull(value);
        return d != null && d.signum() == 0;
    }

    public static boolean isNullOrZero(Object value) {
        BigDecimal d = decimalOrNull(value);
        // isZero needs a parsed zero, while this also accepts no value, so "--" is false for
        // isZero and true here.
        return d == null || d.signum() == 0;
    }

    public static boolean isNonZero(Object value) {
        BigDecimal d = decimalOrNull(value);
        return d != null && d.signum() != 0;
    }

    public static boolean isEqual(Object a, Object b) {
        BigDecimal x = decimalOrNull(a);
        BigDecimal y = decimalOrNull(b);
        // compareTo ignores scale, so "1.0" equals "1"; two values that both fail to parse are not
        // equal.
        return x != null && y != null && x.compareTo(y) == 0;
    }

    /**
     * Compares as numbers; a value that does not parse counts as 0.
     */
    public static int compare(Object a, Object b) {
        // Unlike isEqual, no value counts as 0 here: compare("abc", "0") is 0 and compare("abc",
        // "-1") is 1.
        return toBigDecimal(a).compareTo(toBigDecimal(b));
    }

    public static int compareValue(Object a, Object b) {
        return compare(a, b);
    }

    public static int compareNumber(Object a, Object b) {
        return compare(a, b);
    }

    public static int compareNumbers(Object a, Object b) {
        return compare(a, b);
    }

    /*============================== scale ==============================*/

    /**
     * Digits after the decimal point as written, e.g. 3 for "1.250".
     */
    public static Integer getScale(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Negative scales, as from "1e3" or a stripped BigDecimal, count as 0; a double 5.0 prints
        // as "5.0" and so has scale 1.
        return d == null ? 0 : Math.max(d.scale(), 0);
    }

    /**
     * The Integer aliases from here to getPrecision give getScale, the digits after the point, not
     * BigDecimal's precision.
     */
    public static Integer getDecimalPlaces(Object value) {
        return getScale(value);
    }

    public static Integer getDecimalCount(Object value) {
        return getScale(value);
    }

    public static Integer getDecimalScale(Object value) {
        return getScale(value);
    }

    public static Integer getDecimalDigits(Object value) {
        return getScale(value);
    }

    public static Integer getDecimalLength(Object value) {
        return getScale(value);
    }

    public static Integer decimalPlaces(Object value) {
        return getScale(value);
    }

    public static Integer precision(Object value) {
        return getScale(value);
    }

    public static Integer getPrecision(Object value) {
        return getScale(value);
    }

    /**
     * A price shows at least two decimals, more when the price has them.
     */
    public static Integer getPriceScale(Object value) {
        // "1.5" gives 2 and "0.1234" gives 4.
        return Math.max(getScale(value), DEFAULT_SCALE);
    }

    public static Integer getSignificantDigits(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Leading and trailing zeros do not count: "0.00120" and "1200" both give 2; no value
        // gives 0.
        return d == null ? 0 : d.stripTrailingZeros().precision();
    }

    public static Double round(Object value, Object scale) {
        // The scale goes through intOf, so a missing or unparsed scale is 2; a double 2.345 is
        // read from "2.345" and rounds half up to 2.35, and a scale of -1 rounds 125 to 130.0.
        return toBigDecimal(value).setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The amount rounded half up to scale decimals, as plain text.
     */
    public static String roundAmount(Object value, Object scale) {
        // No grouping and no exponent: roundAmount("1,234.5", 2) is "1234.50".
        return toBigDecimal(value).setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).toPlainString();
    }

    public static String stripTrailingZeros(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Text that does not parse comes back unchanged and null as "", so "--" passes through;
        // "2.500" gives "2.5".
        return d == null ? (value == null ? "" : value.toString()) : d.stripTrailingZeros().toPlainString();
    }

    public static String toPlainString(Object value) {
        return stripTrailingZeros(value);
    }

    public static String toNumberString(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Keeps the written decimals, so "2.500" stays "2.500", with no grouping or exponent.
        return d == null ? EMPTY_TEXT : d.toPlainString();
    }

    /*============================== text ==============================*/

    private static int intOf(Object value, int defaultValue) {
        // Scales, ids and flags arrive as Object; a fraction is cut ("3.7" gives 3) and anything
        // that does not parse, a Boolean or null included, gives the fallback.
        BigDecimal d = decimalOrNull(value);
        return d == null ? defaultValue : d.intValue();
    }

    private static String textOf(Object value, String defaultText) {
        // Only null and empty text fall back; blank text and "--" pass through, and any other
        // object shows its toString.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return defaultText;
        }
        return value.toString();
    }

    /**
     * Grouped with commas and rounded half up to exactly scale decimals.
     */
    private static String grouped(BigDecimal d, int scale) {
        // US symbols fix "," for groups and "." for the point whatever the device language; the
        // format is mutable, so one is built on each call rather than kept in a field.
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // Setting minimum and maximum alike pins the decimals: 1234.5 at scale 2 is "1,234.50" and
        // 1234.565 is "1,234.57"; a negative scale counts as 0.
        format.setMinimumFractionDigits(Math.max(scale, 0));
        format.setMaximumFractionDigits(Math.max(scale, 0));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(d);
    }

    /**
     * Grouped with commas, keeping the decimals that the value has.
     */
    private static String grouped(BigDecimal d) {
        // A negative scale, as after stripTrailingZeros, shows as a whole number: 1E+2 gives
        // "100".
        return grouped(d, Math.max(d.scale(), 0));
    }

    private static String signed(BigDecimal d, String text) {
        // Only positive values gain "+"; zero has no sign and negatives already carry "-" in the
        // formatted text.
        return d.signum() > 0 ? "+" + text : text;
    }

    /**
     * Below threshold the value is grouped; from threshold on it is divided down to K, M, B or T.
     */
    private static String withUnit(BigDecimal d, int scale, double threshold) {
        // The threshold test uses the absolute value, so -25000 is shortened like 25000. Below it,
        // a value written without decimals stays whole: 9999 shows "9,999", while 9999.5 at scale
        // 2 shows "9,999.50".
        if (d.abs().doubleValue() < threshold) {
            return grouped(d, d.scale() <= 0 ? 0 : scale);
        }
        BigDecimal v = d;
        int unit = -1;
        BigDecimal thousand = new BigDecimal(1000);
        // Each step divides exactly by 1000 and moves one unit up: 12345678 becomes 12345.678 in
        // K, then 12.345678 in M, shown as "12.35M" at scale 2.
        while (unit < UNITS.length - 1 && v.abs().compareTo(thousand) >= 0) {
            v = v.divide(thousand);
            unit++;
        }
        // A threshold under 1000 can reach here with a value below 1000; the loop then does not
        // run, unit stays -1 and no suffix is added, so 500 with threshold 100 shows "500.00".
        return grouped(v, scale) + (unit >= 0 ? UNITS[unit] : "");
    }

    private static String percent(BigDecimal ratio, int scale) {
        // The ratio times 100 keeps its exact digits: 0.12345 at scale 2 shows "12.35%".
        return grouped(ratio.multiply(HUNDRED), scale) + "%";
    }

    private static String currency(BigDecimal d, Object currencyId, int scale, boolean showSign) {
        // A currency id that does not parse is passed on as -1; a null symbol just leaves the
        // symbol out.
        String symbol = CurrencyUtils.getCurrencySymbol(intOf(currencyId, -1));
        String text = grouped(d.abs(), scale);
        // The sign goes before the symbol and the digits use the absolute value, so -12.5 shows
        // the minus, then the symbol, then "12.50"; "+" appears only when showSign is set and the
        // amount is above zero.
        String sign = d.signum() < 0 ? "-" : (showSign && d.signum() > 0 ? "+" : "");
        return sign + (symbol == null ? "" : symbol) + text;
    }

    /*------------------------------ plain numbers ------------------------------*/

    public static String formatNumber(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Always two decimals: "1234.5" shows "1,234.50" and null shows "--".
        return d == null ? EMPTY_TEXT : grouped(d, DEFAULT_SCALE);
    }

    /**
     * (value, defaultText): the default shows for a value that does not parse;
     * (value, scale): rounded to scale decimals;
     * (value, currencyId): an amount in that currency.
     */
    public static String formatNumber(Object value, Object defaultTextOrScale) {
        // An Integer goes to formatCurrency only when CurrencyUtils.getCurrencyId, given the
        // Integer's own decimal text, returns an equal Integer; otherwise the Integer is read as
        // the scale.
        if (defaultTextOrScale instanceof Integer
                && defaultTextOrScale.equals(CurrencyUtils.getCurrencyId(String.valueOf(defaultTextOrScale)))) {
            return formatCurrency(value, defaultTextOrScale);
        }
        BigDecimal d = decimalOrNull(value);
        // A String is never read as a scale, not even "4": it is the default text and the value
        // gets two decimals.
        if (defaultTextOrScale instanceof String) {
            return d == null ? (String) defaultTextOrScale : grouped(d, DEFAULT_SCALE);
        }
        // Null, or any other argument that does not parse as a number, leaves the scale at 2.
        return d == null ? EMPTY_TEXT : grouped(d, intOf(defaultTextOrScale, DEFAULT_SCALE));
    }

    /**
     * (value, defaultText, scale): shortened with a unit from 10,000 on;
     * (value, scale, threshold): shortened with a unit from threshold on;
     * (value, currencyId, showSign): an amount in that currency.
     */
    public static String formatNumber(Object value, Object defaultTextOrScale, Object scaleOrThreshold) {
        // A Boolean third argument routes to the currency form with two decimals.
        if (scaleOrThreshold instanceof Boolean) {
            return formatCurrency(value, defaultTextOrScale, scaleOrThreshold);
        }
        BigDecimal d = decimalOrNull(value);
        if (defaultTextOrScale instanceof String) {
            // With a default text the threshold is fixed at 10,000 and the third argument is the
            // scale.
            return d == null ? (String) defaultTextOrScale : withUnit(d, intOf(scaleOrThreshold, DEFAULT_SCALE), DEFAULT_UNIT_THRESHOLD);
        }
        if (d == null) {
            return EMPTY_TEXT;
        }
        // A threshold that does not parse becomes 0, so every value takes the unit path and values
        // under 1000 show scale decimals with no unit.
        return withUnit(d, intOf(defaultTextOrScale, DEFAULT_SCALE), toBigDecimal(scaleOrThreshold).doubleValue());
    }

    /**
     * (value, scale, minScale, stripZeros) or (value, defaultText, zeroText, stripZeros): with
     * stripZeros the trailing zeros after the point go.
     */
    public static String formatNumber(Object value, Object scaleOrDefault, Object second, Boolean stripZeros) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            // A String second argument doubles as the text for no value.
            return scaleOrDefault instanceof String ? (String) scaleOrDefault : EMPTY_TEXT;
        }
        // With a String second argument the value keeps its own decimals before any stripping.
        int scale = scaleOrDefault instanceof String ? Math.max(d.scale(), 0) : intOf(scaleOrDefault, DEFAULT_SCALE);
        BigDecimal rounded = d.setScale(scale, RoundingMode.HALF_UP);
        if (Boolean.TRUE.equals(stripZeros)) {
            BigDecimal stripped = rounded.stripTrailingZeros();
            // The minimum decimals come from the third argument only when it is a number; a String
            // there sets the minimum to 0. (1.2000, 4, 2, true) rounds to 1.2000, strips to 1.2
            // and shows max(1, 2) decimals as "1.20".
            int minScale = second instanceof String ? 0 : intOf(second, 0);
            return grouped(stripped, Math.max(Math.max(stripped.scale(), 0), minScale));
        }
        // Without stripping the decimals are exactly scale: (1.2, 4, 0, false) gives "1.2000".
        return grouped(rounded, scale);
    }

    public static String format(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Keeps the decimals as written: "1234.500" shows "1,234.500" and a double 5.0 shows
        // "5.0".
        return d == null ? EMPTY_TEXT : grouped(d);
    }

    public static String format(Object value, Object scale) {
        // The same reading as formatNumber(value, x): a String is default text, and an Integer
        // passes the currency-id test first.
        return formatNumber(value, scale);
    }

    /**
     * (value, defaultText, scale) or (value, roundingMode, scale).
     */
    public static String format(Object value, Object defaultOrMode, Object scale) {
        BigDecimal d = decimalOrNull(value);
        // With a RoundingMode the result keeps exactly scale decimals under that mode: (2.349,
        // RoundingMode.DOWN, 2) gives "2.34".
        if (defaultOrMode instanceof RoundingMode) {
            return d == null ? EMPTY_TEXT : grouped(d.setScale(intOf(scale, DEFAULT_SCALE), (RoundingMode) defaultOrMode));
        }
        // Otherwise the second argument is default text; a null or empty default gives "--".
        return d == null ? textOf(defaultOrMode, EMPTY_TEXT) : grouped(d, intOf(scale, DEFAULT_SCALE));
    }

    public static String formatNumberRounded(Object value, RoundingMode mode, Object scale) {
        return format(value, mode, scale);
    }

    public static String formatWithScale(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatWithScale(Object value, RoundingMode mode, Object scale) {
        return format(value, mode, scale);
    }

    /**
     * With one argument this keeps the written decimals like format; there is no multiplication by
     * 100 and no "%".
     */
    public static String formatRate(Object value) {
        return format(value);
    }

    public static String formatRate(Object value, RoundingMode mode, Object scale) {
        return format(value, mode, scale);
    }

    public static String formatDecimal(Object value) {
        return formatNumber(value);
    }

    public static String formatDecimal(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    /**
     * (value, defaultText, scale) or (value, minScale, maxScale).
     */
    public static String formatDecimal(Object value, Object defaultOrMinScale, Object scale) {
        BigDecimal d = decimalOrNull(value);
        if (defaultOrMinScale instanceof String) {
            // A String second argument is the default text, and the value gets exactly scale
            // decimals.
            return d == null ? (String) defaultOrMinScale : grouped(d, intOf(scale, DEFAULT_SCALE));
        }
        if (d == null) {
            return EMPTY_TEXT;
        }
        // Otherwise the arguments are a range: round half up to at most scale decimals, drop
        // trailing zeros, then pad back to the minimum. (1.5, 2, 4) gives "1.50" and (1.23456, 2,
        // 4) gives "1.2346"; a null second argument lands here with minimum 0.
        BigDecimal stripped = d.setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).stripTrailingZeros();
        return grouped(stripped, Math.max(Math.max(stripped.scale(), 0), intOf(defaultOrMinScale, 0)));
    }

    /**
     * The aliases from here to formatFloatWithScale go to formatNumber(value, scale), with its
     * String and currency-id readings.
     */
    public static String formatDecimals(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatWithDecimals(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatWithDigits(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatDigits(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatByDigits(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatWithPrecision(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatWithPointNum(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatScale(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatFloatWithScale(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatNumberWithMinFraction(Object value, Object minScale) {
        BigDecimal d = decimalOrNull(value);
        // Never rounds: ("1.5", 3) gives "1.500" and ("1.23456", 2) keeps all five decimals.
        return d == null ? EMPTY_TEXT : grouped(d, Math.max(Math.max(d.scale(), 0), intOf(minScale, 0)));
    }

    /**
     * At most scale decimals, trailing zeros dropped.
     */
    public static String formatNumberLimitDecimal(Object value, Object scale) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            return EMPTY_TEXT;
        }
        // Stripping can leave a negative scale, clamped to 0: (100, 2) rounds to 100.00, strips to
        // 1E+2 and shows "100"; (1.50, 2) shows "1.5".
        BigDecimal stripped = d.setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).stripTrailingZeros();
        return grouped(stripped, Math.max(stripped.scale(), 0));
    }

    /**
     * With four arguments this is the currency form: id, scale and show-sign flag in either order.
     */
    public static String formatNumberLimitDecimal(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatNumberPure(Object value, Object scale) {
        BigDecimal d = decimalOrNull(value);
        // Plain text without grouping or exponent and with exactly scale decimals: ("1234.5", 2)
        // gives "1234.50".
        return d == null ? EMPTY_TEXT : d.setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatNumberRemoveText(Object value, Object scale) {
        return formatNumberLimitDecimal(value, scale);
    }

    public static String formatNumberForUS(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatForEdit(Object value, Object scale) {
        // Edit fields get the plain form, without group commas.
        return formatNumberPure(value, scale);
    }

    public static String formatForDisplay(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatFloat(Object value) {
        return formatNumber(value);
    }

    public static String formatFloat(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatDouble(Object value) {
        return formatNumber(value);
    }

    public static String formatDouble(Object value, Object defaultText, Object scale) {
        return formatDecimal(value, defaultText, scale);
    }

    public static String formatValue(Object value) {
        return formatNumber(value);
    }

    /**
     * (value, scale) or (value, currencyId): the currency id comes from a caller that holds an
     * amount, so it is told apart by the name of the argument only; both are whole numbers and
     * are read as the scale.
     */
    public static String formatValue(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatValue(Object value, Object defaultText, Object scale) {
        return formatNumber(value, defaultText, scale);
    }

    public static String formatValue(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatPlain(Object value) {
        BigDecimal d = decimalOrNull(value);
        // No grouping, and the written decimals kept: "1,234.50" gives "1234.50".
        return d == null ? EMPTY_TEXT : d.toPlainString();
    }

    public static String formatAny(Object value) {
        return formatNumber(value);
    }

    public static String formatBigDecimal(Object value) {
        return format(value);
    }

    public static String formatDisplay(Object value) {
        return format(value);
    }

    public static String formatText(Object value) {
        // Shows the value's text as it is, without parsing; only null or empty text becomes "--".
        return textOf(value, EMPTY_TEXT);
    }

    public static String formatText(Object value, Object currencyId) {
        // The currency id is not read; the amount shows with two decimals and no symbol.
        return formatCurrencyValue(value, currencyId);
    }

    public static String formatInteger(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Rounds half up rather than cutting like toInt: 1234.5 shows "1,235".
        return d == null ? EMPTY_TEXT : grouped(d, 0);
    }

    public static String formatInt(Object value) {
        return formatInteger(value);
    }

    public static String formatWholeNumber(Object value) {
        return formatInteger(value);
    }

    public static String formatRawInteger(Object value) {
        return formatInteger(value);
    }

    public static String formatRawDecimal(Object value, Object defaultText) {
        BigDecimal d = decimalOrNull(value);
        // A null or empty default shows "--".
        return d == null ? textOf(defaultText, EMPTY_TEXT) : grouped(d, DEFAULT_SCALE);
    }

    public static String formatThousands(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Text that does not parse shows unchanged, null as "", and parsed values keep their
        // written decimals.
        return d == null ? textOf(value, "") : grouped(d);
    }

    public static String formatQuantity(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Trailing zeros go before grouping: "1500.00" shows "1,500" and "0.50" shows "0.5".
        return d == null ? EMPTY_TEXT : grouped(d.stripTrailingZeros());
    }

    public static String formatQuantity(Object value, Object scale) {
        return formatNumberLimitDecimal(value, scale);
    }

    public static String formatTickerQuantity(Object value) {
        return formatQuantity(value);
    }

    public static String formatShareCount(Object value) {
        return formatQuantity(value);
    }

    public static String formatShareNumber(Object value) {
        return formatQuantity(value);
    }

    public static String formatShares(Object value) {
        BigDecimal d = decimalOrNull(value);
        // From 10,000 on two decimals and a unit: 12345 shows "12.35K", while 9999 stays "9,999".
        return d == null ? EMPTY_TEXT : withUnit(d, DEFAULT_SCALE, DEFAULT_UNIT_THRESHOLD);
    }

    public static String formatStrike(Object value) {
        BigDecimal d = decimalOrNull(value);
        // A strike the parser rejects shows as typed; a numeric one drops trailing zeros, "105.50"
        // to "105.5".
        return d == null ? textOf(value, EMPTY_TEXT) : grouped(d.stripTrailingZeros());
    }

    public static String formatPrice(Object value) {
        BigDecimal d = decimalOrNull(value);
        // At least two decimals, more when written: "5" shows "5.00" and "1.23456" shows
        // "1.23456".
        return d == null ? EMPTY_TEXT : grouped(d, Math.max(getScale(d), DEFAULT_SCALE));
    }

    /**
     * (price, decimals) or (price, currencyId), both read as the number of decimals, as in formatValue.
     */
    public static String formatPrice(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    public static String formatPrice(Object value, Object currencyId, Object scale) {
        // No sign with three arguments; the third is the scale.
        return formatCurrency(value, currencyId, scale, false);
    }

    public static String formatPrice(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    /**
     * A typed price that does not parse falls back to the latest price, then to the reference
     * price, shown with scale decimals.
     */
    public static String formatPrice(Object value, Object latestPrice, Object referencePrice, Object scale, Boolean showSign) {
        // Fallback order: typed value, then latest price, then reference price; the first one that
        // parses is used.
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            d = decimalOrNull(latestPrice);
        }
        if (d == null) {
            d = decimalOrNull(referencePrice);
        }
        if (d == null) {
            // With none of the three, the text is empty rather than "--".
            return "";
        }
        String text = d.setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).toPlainString();
        // The sign follows whichever price was used, and the text is plain without grouping:
        // (null, "12.3", "12", 2, true) gives "+12.30".
        return Boolean.TRUE.equals(showSign) ? signed(d, text) : text;
    }

    public static String formatPriceText(Object value, Object defaultText, Object zeroText, Boolean stripZeros) {
        return formatNumber(value, defaultText, zeroText, stripZeros);
    }

    public static String priceText(Object value) {
        return formatPrice(value);
    }

    public static String formatPriceOrDefault(Object value, String defaultText) {
        // Parses twice, once to test and once in formatPrice; the default text is returned as
        // given, null included.
        return isNumber(value) ? formatPrice(value) : defaultText;
    }

    public static String formatOrDefault(Object value, String defaultText) {
        // A String default selects formatNumber's default-text reading: two decimals and no unit.
        return formatNumber(value, defaultText);
    }

    public static String formatOrDefault(Object value, String defaultText, Object scale) {
        // With a scale as well, values from 10,000 on are shortened with a unit.
        return formatNumber(value, defaultText, scale);
    }

    public static String formatNumberOrDefault(Object value, String defaultText, Object scale) {
        BigDecimal d = decimalOrNull(value);
        // Unlike formatOrDefault with a scale, no unit: exactly scale decimals; a null default
        // comes back as null.
        return d == null ? defaultText : grouped(d, intOf(scale, DEFAULT_SCALE));
    }

    public static String formatWithDefault(Object value, String defaultText, Object scale) {
        return formatNumber(value, defaultText, scale);
    }

    public static String formatUnitNumber(Object value, String defaultText, Object scale) {
        return formatNumber(value, defaultText, scale);
    }

    public static String formatVolume(Object value) {
        // Volumes from 10,000 on take a unit at two decimals: 25000 shows "25.00K".
        return formatNumber(value, EMPTY_TEXT, DEFAULT_SCALE);
    }

    public static String formatVolume(Object value, String defaultText, Object scale) {
        return formatNumber(value, defaultText, scale);
    }

    /*------------------------------ units ------------------------------*/

    public static String formatNumberAddUnit(Object value) {
        // The 2 is an Integer, but this is the three-argument formatNumber, so no currency test
        // applies: 12345.6 shows "12.35K".
        return formatNumber(value, DEFAULT_SCALE, DEFAULT_UNIT_THRESHOLD);
    }

    public static String formatNumberAddUnit(Object value, Object scale) {
        // A String passed as scale is taken as formatNumber's default text, not as the scale.
        return formatNumber(value, scale, DEFAULT_UNIT_THRESHOLD);
    }

    public static String formatNumberAddUnit(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String formatLargeNumber(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatLargeNumber(Object value, Object threshold) {
        // Only the threshold is given; the scale stays 2.
        return formatNumber(value, DEFAULT_SCALE, threshold);
    }

    /**
     * The one-argument aliases from here to formatAbbreviated use scale 2 and threshold 10,000;
     * the three-argument ones pass scale and threshold on.
     */
    public static String formatLargeValue(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatLargeAmount(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatBigNumber(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatBigNumber(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String formatBigNumberText(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String formatWithUnit(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatWithUnit(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String scaleTo(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String formatAbbreviated(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatAbbreviated(Object value, Object scale, Object threshold) {
        return formatNumber(value, scale, threshold);
    }

    public static String formatCompact(Object value) {
        // Scale 1 with threshold 1000: 999 shows "999", 1500 shows "1.5K" and 2000000 shows
        // "2.0M".
        return formatNumber(value, 1, 1000.0);
    }

    public static String formatMarketValue(Object value) {
        return formatNumberAddUnit(value);
    }

    public static String formatMarketValue(Object value, Object currencyId, Object showSign) {
        // The third argument is the sign flag or the scale, as formatCurrency's three-argument
        // form reads it.
        return formatCurrency(value, currencyId, showSign);
    }

    /**
     * Counts (followers, likes) stay whole below divisor and are shortened from it on.
     */
    public static String formatCount(Object value) {
        BigDecimal d = decimalOrNull(value);
        // No value shows "0" rather than "--"; 12345 shows "12.3K" at one decimal.
        return d == null ? "0" : withUnit(d, 1, DEFAULT_UNIT_THRESHOLD);
    }

    public static String formatCount(Object value, Object divisor) {
        BigDecimal d = decimalOrNull(value);
        // The divisor is only the threshold; steps stay at 1000, and a divisor that does not parse
        // is 0, so every count takes the unit path and 5 shows "5.0".
        return d == null ? "0" : withUnit(d, 1, toBigDecimal(divisor).doubleValue());
    }

    public static String formatCount(Object value, String defaultText, Object scale) {
        BigDecimal d = decimalOrNull(value);
        // A scale that does not parse is 1.
        return d == null ? defaultText : withUnit(d, intOf(scale, 1), DEFAULT_UNIT_THRESHOLD);
    }

    public static String formatRank(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Zero, negatives and no value show "--"; ranks are whole, so 1234 shows "1,234".
        return d == null || d.signum() <= 0 ? EMPTY_TEXT : grouped(d, 0);
    }

    /*------------------------------ signs ------------------------------*/

    public static String formatSigned(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Keeps the written decimals: "0.5" shows "+0.5" and "-1.250" shows "-1.250".
        return d == null ? EMPTY_TEXT : signed(d, grouped(d));
    }

    public static String formatSigned(Object value, Object scale) {
        BigDecimal d = decimalOrNull(value);
        return d == null ? EMPTY_TEXT : signed(d, grouped(d, intOf(scale, DEFAULT_SCALE)));
    }

    public static String formatWithSign(Object value, Object scale) {
        return formatSigned(value, scale);
    }

    public static String formatWithSymbol(Object value, String defaultText) {
        BigDecimal d = decimalOrNull(value);
        // The default text is returned as given for no value; otherwise two decimals with "+" when
        // positive.
        return d == null ? defaultText : signed(d, grouped(d, DEFAULT_SCALE));
    }

    /**
     * The aliases from here to formatNumberAddPlus show the sign with two decimals unless a scale
     * is given.
     */
    public static String formatSignedNumber(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatSignedNumber(Object value, Object scale) {
        return formatSigned(value, scale);
    }

    public static String formatSignedValue(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatSignedValueWithScale(Object value, Object scale) {
        return formatSigned(value, scale);
    }

    public static String formatSignedAmount(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatNumberAddPlus(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatNumberAddPlus(Object value, Object scale) {
        return formatSigned(value, scale);
    }

    public static String formatChange(Object value) {
        BigDecimal d = decimalOrNull(value);
        // At least two decimals with the sign: 0.5 shows "+0.50", -1.234 shows "-1.234" and 0
        // shows "0.00".
        return d == null ? EMPTY_TEXT : signed(d, grouped(d, Math.max(getScale(d), DEFAULT_SCALE)));
    }

    /**
     * (value, defaultText) or (value, scale).
     */
    public static String formatChange(Object value, Object defaultOrScale) {
        if (defaultOrScale instanceof String) {
            // A String default keeps the at-least-two-decimals rule, while a scale gives exactly
            // that many, so (1.234, 2) shows "+1.23".
            return isNumber(value) ? formatChange(value) : (String) defaultOrScale;
        }
        return formatSigned(value, defaultOrScale);
    }

    public static String formatPriceChange(Object value) {
        return formatChange(value);
    }

    public static String changeText(Object value) {
        return formatChange(value);
    }

    public static String formatProfit(Object value) {
        // The profit texts down to formatProfitLoss(value) are signed with two decimals; the
        // currency overloads after them add the symbol.
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatProfitValue(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatProfitLoss(Object value) {
        return formatSigned(value, DEFAULT_SCALE);
    }

    public static String formatProfitLoss(Object value, Object currencyId, Object showSign) {
        return formatCurrency(value, currencyId, showSign);
    }

    public static String formatProfitLoss(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    /*------------------------------ percent ------------------------------*/

    public static String formatPercent(Object ratio) {
        BigDecimal d = decimalOrNull(ratio);
        // Text with "%" was already divided by 100 in parsing, so "12.5%" and 0.125 both show
        // "12.50%".
        return d == null ? EMPTY_TEXT : percent(d, DEFAULT_SCALE);
    }

    public static String formatPercent(Object ratio, Object scale) {
        BigDecimal d = decimalOrNull(ratio);
        return d == null ? EMPTY_TEXT : percent(d, intOf(scale, DEFAULT_SCALE));
    }

    public static String formatPercentage(Object ratio, Object scale) {
        return formatPercent(ratio, scale);
    }

    public static String formatPercentText(Object ratio) {
        return formatPercent(ratio);
    }

    public static String formatPercentDisplay(Object ratio) {
        return formatPercent(ratio);
    }

    public static String formatProportion(Object ratio) {
        return formatPercent(ratio);
    }

    public static String formatYield(Object ratio) {
        // Yield and year-on-year changes are signed; formatAmplitude and formatImpliedVol are not.
        return formatSignedPercent(ratio);
    }

    public static String formatAmplitude(Object ratio) {
        return formatPercent(ratio);
    }

    public static String formatImpliedVol(Object ratio) {
        return formatPercent(ratio);
    }

    public static String formatYoy(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatSignedPercent(Object ratio) {
        BigDecimal d = decimalOrNull(ratio);
        // 0.0123 shows "+1.23%", -0.05 shows "-5.00%" and 0 shows "0.00%" with no sign.
        return d == null ? EMPTY_TEXT : signed(d, percent(d, DEFAULT_SCALE));
    }

    public static String formatPercentAddPlus(Object ratio) {
        return formatSignedPercent(ratio);
    }

    /**
     * The one-argument ratio aliases from here to formatRatio give formatSignedPercent.
     */
    public static String formatChangeRatio(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatChangeRate(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatSignedRatio(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatProfitLossRate(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatProfitRatio(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatPlRatio(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String ratioText(Object ratio) {
        return formatSignedPercent(ratio);
    }

    public static String formatRatio(Object ratio) {
        return formatSignedPercent(ratio);
    }

    /**
     * (ratio, defaultText) or (ratio, scale).
     */
    public static String formatRatio(Object ratio, Object defaultOrScale) {
        BigDecimal d = decimalOrNull(ratio);
        if (defaultOrScale instanceof String) {
            // A String default keeps two decimals; otherwise the argument is the scale, and one
            // that does not parse is 2.
            return d == null ? (String) defaultOrScale : signed(d, percent(d, DEFAULT_SCALE));
        }
        return d == null ? EMPTY_TEXT : signed(d, percent(d, intOf(defaultOrScale, DEFAULT_SCALE)));
    }

    /**
     * The value is already in percent (12.5 shows as 12.50%).
     */
    public static String formatPercentValue(Object value) {
        BigDecimal d = decimalOrNull(value);
        // No multiplication: 12.5 shows "12.50%". Percent text is still divided in parsing, so
        // "12.5%" shows "0.13%".
        return d == null ? EMPTY_TEXT : grouped(d, DEFAULT_SCALE) + "%";
    }

    public static String formatRawPercent(Object value, Object scale) {
        BigDecimal d = decimalOrNull(value);
        // Exactly scale decimals of a value already in percent: (12.345, 1) shows "12.3%".
        return d == null ? EMPTY_TEXT : grouped(d, Math.max(intOf(scale, DEFAULT_SCALE), 0)) + "%";
    }

    public static String formatRawPercentDefault(Object value) {
        return formatPercentValue(value);
    }

    public static String toPercentString(Object ratio) {
        return formatPercent(ratio);
    }

    /**
     * The ratio in percent as plain digits, without the sign: 0.1234 gives "12.34".
     */
    public static String toPercentString(Object ratio, Object scale) {
        BigDecimal d = decimalOrNull(ratio);
        // Plain digits without "%" or "+", but a negative ratio keeps its minus: -0.05 gives
        // "-5.00"; no value gives "0".
        return d == null ? "0" : d.multiply(HUNDRED).setScale(intOf(scale, DEFAULT_SCALE), RoundingMode.HALF_UP).toPlainString();
    }

    public static Float toPercentValue(Object ratio) {
        // No value gives 0; a float holds about seven significant digits.
        return toBigDecimal(ratio).multiply(HUNDRED).floatValue();
    }

    /*------------------------------ money ------------------------------*/

    public static String formatAmount(Object value) {
        // DEFAULT_SCALE arrives as an Integer, so formatNumber applies its currency-id test to it
        // before taking it as the scale.
        return formatNumber(value, DEFAULT_SCALE);
    }

    /**
     * (value, scale) or (value, currencyId): both are read as the scale, as in formatValue.
     */
    public static String formatAmount(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    /**
     * (value, defaultText, scale) or (value, currencyId, showSign).
     */
    public static String formatAmount(Object value, Object defaultOrCurrency, Object scaleOrSign) {
        if (scaleOrSign instanceof Boolean) {
            // A Boolean third argument makes the second a currency id, shown with two decimals.
            return formatCurrency(value, defaultOrCurrency, (Boolean) scaleOrSign);
        }
        // Otherwise formatNumber's three-argument reading applies: a String second argument is the
        // default text and the value is shortened with a unit from 10,000 on.
        return formatNumber(value, defaultOrCurrency, scaleOrSign);
    }

    public static String formatAmount(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatMoney(Object value) {
        return formatNumber(value, DEFAULT_SCALE);
    }

    public static String formatMoney(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatMoney(Object value, Object currencyId, Object showSign) {
        return formatCurrency(value, currencyId, showSign);
    }

    public static String formatCurrency(Object value, Object currencyId) {
        // Two decimals and no sign.
        return formatCurrency(value, currencyId, DEFAULT_SCALE, false);
    }

    /**
     * (value, currencyId, showSign) or (value, currencyId, scale).
     */
    public static String formatCurrency(Object value, Object currencyId, Object signOrScale) {
        // A Boolean is the sign flag with two decimals; anything else is the scale, with no sign.
        if (signOrScale instanceof Boolean) {
            return formatCurrency(value, currencyId, DEFAULT_SCALE, signOrScale);
        }
        return formatCurrency(value, currencyId, signOrScale, false);
    }

    /**
     * The last two arguments are the scale and the show-sign flag, in either order.
     */
    public static String formatCurrency(Object value, Object currencyId, Object scaleOrSign, Object signOrScale) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            return EMPTY_TEXT;
        }
        // The flag may come third or fourth: (v, id, true, 4) and (v, id, 4, true) both give four
        // decimals with a sign. A sign argument other than Boolean.TRUE, null included, leaves the
        // sign off, and a scale that does not parse is 2.
        boolean flagFirst = scaleOrSign instanceof Boolean;
        Object scale = flagFirst ? signOrScale : scaleOrSign;
        Object sign = flagFirst ? scaleOrSign : signOrScale;
        return currency(d, currencyId, intOf(scale, DEFAULT_SCALE), Boolean.TRUE.equals(sign));
    }

    public static String formatWithCurrency(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatWithCurrency(Object value, Object currencyId, Object signOrScale) {
        return formatCurrency(value, currencyId, signOrScale);
    }

    public static String formatWithCurrency(Object value, Object currencyId, Object showSign, Object scale) {
        // Here the sign flag comes before the scale and is passed on in scale-then-flag order.
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatWithCurrencySymbol(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatPriceWithCurrency(Object value, Object currencyId) {
        BigDecimal d = decimalOrNull(value);
        // Prices keep at least two decimals, more when written, and no sign.
        return d == null ? EMPTY_TEXT : currency(d, currencyId, Math.max(getScale(d), DEFAULT_SCALE), false);
    }

    public static String formatCurrencyPrice(Object value, Object currencyId) {
        return formatPriceWithCurrency(value, currencyId);
    }

    public static String formatAmountWithCurrency(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatAmountWithCurrency(Object value, Object currencyId, Object showSign) {
        return formatCurrency(value, currencyId, showSign);
    }

    public static String formatAmountWithCurrency(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatNumberWithCurrency(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatCurrencyById(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatCurrencyAmount(Object value, Object currencyId) {
        return formatCurrency(value, currencyId);
    }

    public static String formatCurrencyAmount(Object value, Object currencyId, Object scale) {
        return formatCurrency(value, currencyId, scale, false);
    }

    public static String formatCurrencyAmount(Object value, Object currencyId, Object scale, Object showSign) {
        return formatCurrency(value, currencyId, scale, showSign);
    }

    public static String formatCurrencyScaled(Object value, Object currencyId, Object scale) {
        return formatCurrency(value, currencyId, scale, false);
    }

    public static String formatCurrencyWithScale(Object value, Object currencyId, Object scale) {
        return formatCurrency(value, currencyId, scale, false);
    }

    public static String formatAmountWithScale(Object value, Object currencyId, Object scale) {
        return formatCurrency(value, currencyId, scale, false);
    }

    public static String formatSignedCurrency(Object value, Object currencyId, Object showSign) {
        return formatCurrency(value, currencyId, showSign);
    }

    /**
     * The amount without the currency symbol.
     */
    public static String formatCurrencyValue(Object value, Object currencyId) {
        return formatNumber(value, DEFAULT_SCALE);
    }

    public static String formatCurrencyValue(Object value, Object currencyId, Object showSign) {
        // The currency id is not read here either; "+" is added only when showSign is TRUE and the
        // amount is above zero.
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            return EMPTY_TEXT;
        }
        String text = grouped(d, DEFAULT_SCALE);
        return Boolean.TRUE.equals(showSign) ? signed(d, text) : text;
    }

    public static String formatDecimalAmount(Object value, Object currencyId) {
        return formatCurrencyValue(value, currencyId);
    }

    public static String formatCurrencyDecimals(Object value, Object scale) {
        return formatNumber(value, scale);
    }

    /**
     * (fee, defaultText, scale): a negative scale keeps the fee's own decimals.
     */
    public static String formatFee(Object value, String defaultText, Object scale) {
        BigDecimal d = decimalOrNull(value);
        if (d == null) {
            return defaultText == null ? EMPTY_TEXT : defaultText;
        }
        int s = intOf(scale, DEFAULT_SCALE);
        // (1.505, "--", -1) shows "1.505" and (1.505, "--", 2) shows "1.51"; a scale that does not
        // parse is 2.
        return s < 0 ? grouped(d) : grouped(d, s);
    }

    /*------------------------------ other text ------------------------------*/

    public static String safeText(Object value) {
        // This and the text methods below return the value's own text unparsed; null or empty text
        // gives "", "--" or the given default.
        return textOf(value, "");
    }

    public static String safeString(Object value) {
        return textOf(value, "");
    }

    public static String orElse(Object value, String defaultText) {
        return textOf(value, defaultText);
    }

    public static String orEmpty(Object value) {
        return textOf(value, "");
    }

    public static String getDisplayText(Object value) {
        return textOf(value, EMPTY_TEXT);
    }

    public static String toDisplayString(Object value) {
        return textOf(value, EMPTY_TEXT);
    }

    public static String valueOrDefault(Object value, String defaultText) {
        return textOf(value, defaultText);
    }

    public static String orDefault(Object value, String defaultText) {
        return textOf(value, defaultText);
    }

    public static String toStringOrDefault(Object value, String defaultText) {
        return textOf(value, defaultText);
    }

    /**
     * A time stamp in milliseconds shows as "yyyy-MM-dd HH:mm:ss"; other text shows unchanged.
     */
    public static String formatDateTime(Object value) {
        BigDecimal d = decimalOrNull(value);
        // Text that does not parse, such as a date already formatted, shows unchanged; null or
        // empty shows "--".
        if (d == null) {
            return textOf(value, EMPTY_TEXT);
        }
        // Numbers are read as milliseconds, fractions cut, and shown in the device's default time
        // zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(d.longValue()));
    }
}

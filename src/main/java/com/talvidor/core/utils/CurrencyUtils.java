package com.talvidor.core.utils;

import android.text.TextUtils;

/**
 * The currencies the app trades and shows: the server's numeric currency id, its ISO code and the
 * symbol shown before amounts. USD (247) is the default.
 */
public final class CurrencyUtils {

    public static final int USD_ID = 247;
    public static final Integer DEFAULT_CURRENCY_ID = USD_ID;
    /** Decimal digits of a price when its currency does not say otherwise. */
    public static final int DEFAULT_FORMAT = 2;
    public static int decimalPlaces = DEFAULT_FORMAT;

    private static final int[] IDS = {247, 228, 143, 144, 213, 214, 278};
    private static final String[] CODES = {"USD", "HKD", "CNY", "CNH", "SGD", "JPY", "AUD"};
    private static final String[] SYMBOLS = {"$", "HK$", "¥", "¥", "S$", "¥", "A$"};
    private static final int[] DIGITS = {2, 2, 2, 2, 2, 0, 2};

    private CurrencyUtils() {
    }

    private static int indexOfId(int currencyId) {
        for (int i = 0; i < IDS.length; i++) {
            if (IDS[i] == currencyId) {
                return i;
            }
        }
        return -1;
    }

    private static int indexOfCode(String currency) {
        if (TextUtils.isEmpty(currency)) {
            return -1;
        }
        String code = currency.trim();
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equalsIgnoreCase(code)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id of a currency given by its code ("HKD") or by its id as text ("228"); USD when unknown.
     */
    public static Integer getCurrencyId(String currency) {
        int index = indexOfCode(currency);
        if (index >= 0) {
            return IDS[index];
        }
        if (!TextUtils.isEmpty(currency)) {
            try {
                int id = Integer.parseInt(currency.trim());
                if (indexOfId(id) >= 0) {
                    return id;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return DEFAULT_CURRENCY_ID;
    }

    /**
     * The id of a currency given by its code ("HKD") or its id as text; defaultId when unknown.
     */
    public static int getCurrencyIdOrDefault(String currency, int defaultId) {
        int index = indexOfCode(currency);
        if (index >= 0) {
            return IDS[index];
        }
        if (!TextUtils.isEmpty(currency)) {
            try {
                int id = Integer.parseInt(currency.trim());
                if (indexOfId(id) >= 0) {
                    return id;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultId;
    }

    /**
     * The ISO code of a currency id, e.g. "HKD" for 228; "USD" when unknown.
     */
    public static String getCurrencyCode(int currencyId) {
        int index = indexOfId(currencyId);
        return CODES[index >= 0 ? index : 0];
    }

    /**
     * The symbol shown before amounts of a currency id, e.g. "HK$" for 228; "$" when unknown.
     */
    public static String getCurrencySymbol(int currencyId) {
        int index = indexOfId(currencyId);
        return SYMBOLS[index >= 0 ? index : 0];
    }

    /**
     * The symbol of a currency given by its ISO code, e.g. "HK$" for "HKD"; "$" when unknown.
     */
    public static String currencySymbol(String currencyCode) {
        int index = indexOfCode(currencyCode);
        return SYMBOLS[index >= 0 ? index : 0];
    }

    /**
     * The name a currency given by its code or id text is shown by: its ISO code.
     */
    public static String getCurrencyName(String currency) {
        return getCurrencyCode(getCurrencyId(currency));
    }

    /**
     * The symbol of a currency given by its code or id text.
     */
    public static String getCurrencySymbol(String currency) {
        return getCurrencySymbol(getCurrencyId(currency));
    }

    /**
     * The decimal digits of prices in a currency given by its code; defaultDigits when unknown.
     */
    public static int getDecimalDigits(String currency, int defaultDigits) {
        int index = indexOfCode(currency);
        return index >= 0 ? DIGITS[index] : defaultDigits;
    }

    /**
     * A run of zeros as long as the given number of decimal places, e.g. "00" for 2.
     */
    public static String buildZeroPrefix(int places) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < places; i++) {
            sb.append('0');
        }
        return sb.toString();
    }
}

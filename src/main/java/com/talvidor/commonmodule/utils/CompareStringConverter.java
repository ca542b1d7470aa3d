package com.talvidor.commonmodule.utils;

import java.util.Locale;

/**
 * Turns a ticker name or symbol into the key that lists sort by, so that "aapl" and "AAPL" sort
 * together and a missing name sorts first.
 */
public class CompareStringConverter {

    private static final CompareStringConverter INSTANCE = new CompareStringConverter();

    private CompareStringConverter() {
    }

    public static CompareStringConverter getInstance() {
        return INSTANCE;
    }

    public String convert(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().toUpperCase(Locale.ROOT);
    }
}

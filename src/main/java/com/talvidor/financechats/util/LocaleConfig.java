/*
 * Holds process-wide static switches that DateUtils2 reads to choose date patterns. setLocale
 * stores the locale and a tag made of language plus country, and the Chinese checks compare that
 * tag. So a zh locale whose country is neither CN nor TW counts as non-Chinese. Formats DateUtils2
 * has already built change only when DateUtils2.setLocale is called.
 */
package com.talvidor.financechats.util;

import java.util.Locale;

public class LocaleConfig {
    /**
     * Language and country are joined without a separator, giving zhCN and zhTW. Locale.ENGLISH
     * has no country, so its tag is just en.
     */
    public static final String CHINESE_SIMPLIFIED_TAG = Locale.SIMPLIFIED_CHINESE.getLanguage() + Locale.SIMPLIFIED_CHINESE.getCountry();
    public static final String ENGLISH_TAG = Locale.ENGLISH.getLanguage() + Locale.ENGLISH.getCountry();
    public static final String CHINESE_TRADITIONAL_TAG = Locale.TRADITIONAL_CHINESE.getLanguage() + Locale.TRADITIONAL_CHINESE.getCountry();
    private static boolean flagEnabled;
    /**
     * Until setLocale is called, every Chinese check is false.
     */
    private static String currentLocaleTag = ENGLISH_TAG;
    private static Locale currentLocale = Locale.ENGLISH;
    private static boolean debugMode = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        LocaleConfig.debugMode = debugMode;
    }

    public static void setLocale(Locale locale) {
        // A null locale throws NullPointerException here.
        currentLocaleTag = locale.getLanguage() + locale.getCountry();
        currentLocale = locale;
    }

    public static boolean isChineseLocale() {
        return CHINESE_SIMPLIFIED_TAG.equals(currentLocaleTag) || CHINESE_TRADITIONAL_TAG.equals(currentLocaleTag);
    }

    public static boolean isSimplifiedChinese() {
        return CHINESE_SIMPLIFIED_TAG.equals(currentLocaleTag);
    }

    public static boolean isTraditionalChinese() {
        return CHINESE_TRADITIONAL_TAG.equals(currentLocaleTag);
    }

    /**
     * When true, DateUtils2.formatFullDate and formatByChartType use the shared full date-time
     * format instead of their usual choice.
     */
    public static boolean isFlagEnabled() {
        return flagEnabled;
    }

    public static Locale getLocale() {
        return currentLocale;
    }
}

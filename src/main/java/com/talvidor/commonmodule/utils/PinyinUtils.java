package com.talvidor.commonmodule.utils;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Initials of names for letter icons: a Chinese character gives the first letter of its pinyin,
 * any other character is upper-cased as it is.
 */
public class PinyinUtils {

    private static volatile PinyinUtils instance;

    private Transliterator transliterator;

    private PinyinUtils() {
    }

    public static PinyinUtils getInstance() {
        if (instance == null) {
            synchronized (PinyinUtils.class) {
                if (instance == null) {
                    instance = new PinyinUtils();
                }
            }
        }
        return instance;
    }

    /**
     * The upper-case initial of each character of the text, e.g. "平安" gives "PA". Returns "" for
     * null or empty text.
     */
    public synchronized String toInitial(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            String ch = new String(Character.toChars(codePoint));
            if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                if (transliterator == null) {
                    transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
                }
                ch = transliterator.transliterate(ch).trim();
            }
            if (!ch.isEmpty()) {
                initials.append(ch.substring(0, Character.charCount(ch.codePointAt(0))).toUpperCase(Locale.ROOT));
            }
            i += Character.charCount(codePoint);
        }
        return initials.toString();
    }
}

/*
 * Turns text into UTF-8 Base64 without line breaks and Base64 back into bytes through Android's
 * Base64; null input yields an empty string or array.
 */
package com.talvidor.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) for texts and bytes.
 */
public class Base64Utils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return new byte[0];
        }
        // Malformed Base64 is not caught here, so Android's decoder throws
        // IllegalArgumentException to the caller.
        return Base64.decode(encoded, Base64.NO_WRAP);
    }
}

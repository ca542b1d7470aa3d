/*
 * Converts strings and byte arrays to Base64 text and back. A null input gives an empty string or
 * an empty array instead of an error, so callers need no null check of their own.
 */
package com.talvidor.core.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no line breaks) for stored and sent texts; decoding reports bad input as a
 * {@link DecodeException}.
 */
public class EncodeUtils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) throws DecodeException {
        if (encoded == null) {
            return new byte[0];
        }
        try {
            // Android's decoder throws IllegalArgumentException for bad padding or stray
            // characters; the wrap keeps that exception as the cause.
            return Base64.decode(encoded, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new DecodeException("bad encoded text", e);
        }
    }
}

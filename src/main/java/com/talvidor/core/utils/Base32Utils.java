package com.talvidor.core.utils;

import java.io.ByteArrayOutputStream;

/**
 * Base32 (RFC 4648 alphabet) decoding, as TOTP secrets are written.
 */
public class Base32Utils {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /**
     * The bytes of a Base32 text; padding, spaces and case are ignored, other characters are
     * skipped.
     */
    public static byte[] decode(String encoded) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (encoded == null) {
            return out.toByteArray();
        }
        int buffer = 0;
        int bits = 0;
        for (char c : encoded.toUpperCase().toCharArray()) {
            int value = ALPHABET.indexOf(c);
            if (value < 0) {
                continue;
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out.write((buffer >> (bits - 8)) & 0xFF);
                bits -= 8;
            }
        }
        return out.toByteArray();
    }
}

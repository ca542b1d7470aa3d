/*
 * Hashes text with SHA-256 and renders the 32-byte digest as 64 lower-case hex characters.
 */
package com.talvidor.networkapi.logging;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {

    private HashUtils() {
    }

    /**
     * SHA-256 of the UTF-8 text as lower-case hex.
     */
    public static String hash(String text) {
        // A null text throws a NullPointerException at getBytes, which the catch below does not
        // handle.
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff turns each signed byte into 0 to 255, so byte -1 prints as
                // "ff" with no minus sign.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Turns a string into Base64 DES ciphertext and back with a string key. encrypt and decrypt share
 * keyOf and the same transformation, so text from encrypt opens only with decrypt and the same
 * key.
 */
package com.talvidor.library.trade.setting.fingprint;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of the fingerprint login secret kept on the device: encrypt gives Base64 text,
 * decrypt takes it back. The key's first 8 bytes are used.
 */
public final class DesUtil {

    private static final String ALGORITHM = "DES";
    /**
     * ECB with PKCS5 padding pads the UTF-8 input to a multiple of 8 bytes, so 5 bytes of input
     * give 8 bytes of ciphertext and 8 bytes give 16.
     */
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    private DesUtil() {
    }

    /**
     * DESKeySpec throws when the key has fewer than 8 UTF-8 bytes.
     */
    private static SecretKey keyOf(String key) throws Exception {
        return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8)));
    }

    public static String encrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}

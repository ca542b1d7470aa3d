package com.talvidor.library.trade.setting.fingprint;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Builds the keystore cipher that FingerprintHelper hands to the fingerprint prompt. The key is
 * the AES/CBC key stored under "main_key" in AndroidKeyStore; without it, or when the key store
 * cannot be read, createCryptoObject returns null.
 */
public class CipherFactory {
    private KeyStore keyStore;

    CipherFactory() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In encrypt mode the cipher picks its own IV; any other mode needs the IV saved with the
     * encrypted data, and a null iv gives null.
     */
    FingerprintManager.CryptoObject createCryptoObject(int purpose, byte[] iv) {
        try {
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey("main_key", null);
            if (key == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (purpose == Cipher.ENCRYPT_MODE) {
                cipher.init(purpose, key);
            } else {
                cipher.init(purpose, key, new IvParameterSpec(iv));
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Wraps the Android keystore for FingerprintHelper. It creates an AES key that needs user
 * authentication and builds a CBC/PKCS7 cipher from it for a fingerprint crypto object. Each
 * failure is caught and printed, so callers see only a missing key or a null result.
 */
package com.talvidor.commonmodule.support;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class KeyStoreHelper {
    private KeyStore keyStore;

    /**
     * If getting the keystore fails, keyStore stays null, and later calls then throw inside their
     * own try blocks and fail quietly.
     */
    KeyStoreHelper() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void createKey(String alias) {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            keyStore.load(null);
            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            // Because authentication is required, the key can only be used through a cipher
            // unlocked by a successful fingerprint check.
            builder.setUserAuthenticationRequired(true);
            builder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            builder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(builder.build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    FingerprintManager.CryptoObject createCryptoObject(int purpose, byte[] iv) {
        try {
            keyStore.load(null);
            // The alias is fixed here, whatever alias createKey was given; a null key means none
            // was created.
            SecretKey key = (SecretKey) keyStore.getKey("main_key", null);
            if (key == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            if (purpose == Cipher.ENCRYPT_MODE) {
                // For encryption the cipher picks its own IV. Decryption needs the IV from that
                // encryption, and a null iv throws and makes this return null.
                cipher.init(purpose, key);
            } else {
                IvParameterSpec spec = new IvParameterSpec(iv);
                cipher.init(purpose, key, spec);
            }
            return new FingerprintManager.CryptoObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}

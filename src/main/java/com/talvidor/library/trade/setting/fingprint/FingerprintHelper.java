/*
 * Wraps FingerprintManager authentication and recovers the stored trade passcode secret once a
 * finger matches. Two storage formats exist. One is the DES-encrypted "finger_print_data_v2"
 * entry. The other is a legacy "finger_print_data" entry that only a keystore Cipher from
 * CipherFactory can decrypt, built with the Base64 IV in "finger_print_iv". authenticate attaches
 * that cipher only when no v2 entry exists. onAuthenticationSucceeded decrypts whichever format
 * applies, delivers the secret through FingerprintCallback and rewrites a legacy secret as v2, so
 * later runs skip the cipher. Errors are counted across calls to decide when to report too many
 * failures.
 */
package com.talvidor.library.trade.setting.fingprint;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.ActivityCompat;

import com.talvidor.library.base.util.KeyValueCache;
import com.talvidor.library.trade.R;
import com.talvidor.networkapi.logging.Logger2;

import javax.crypto.Cipher;

public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Set to null by cancel and release; authenticate uses it only on the legacy path.
     */
    private CipherFactory cipherFactory;
    /**
     * Read by the system callbacks for the cache and for strings; release sets it to null.
     */
    private Context context;
    private CancellationSignal cancelSignal;
    private FingerprintCallback callback;
    /**
     * Never reset within an instance, so it keeps counting across authenticate calls.
     */
    private int errorCount;

    // 提供给外部的回调供注册
    public interface FingerprintCallback {
        /**
         * Receives the recovered plaintext secret after a match.
         */
        void onSecretDecrypted(String pwd);

        /**
         * tooMuchErrors becomes true from the fifth counted error onward.
         */
        void onAuthError(String tip, boolean tooMuchErrors);

        void onAuthStarted();

        /**
         * Sent when no cipher can be built or a stored secret cannot be decoded.
         */
        void onDecryptFailed();
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    public FingerprintHelper(Context context) {
        this.context = context;
        this.cipherFactory = new CipherFactory();
    }

    /**
     * Requires only USE_FINGERPRINT and detected hardware. Unlike isFingerprintReady, it ignores
     * lock-screen security and enrolment.
     */
    public static boolean isFingerprintSupported(Context context) {
        if (context == null) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            Logger2.d("FingerprintHelper", "onSupportFailed");
            return false;
        }
        return true;
    }

    /**
     * Adds to the support checks a secure keyguard and at least one enrolled fingerprint.
     */
    public static boolean isFingerprintReady(Context context) {
        if (context == null) {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            Logger2.d("FingerprintHelper", "onSupportFailed");
            return false;
        }

        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager == null || !keyguardManager.isKeyguardSecure()) {
            Logger2.d("FingerprintHelper", "onInsecurity");
            return false;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            Logger2.d("FingerprintHelper", "onEnrollFailed");
            return false;
        }
        return true;
    }

    public boolean authenticate(Context context) {
        Logger2.d("FingerprintHelper", "try  finger authenticate start");

        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null) {
            Logger2.e("FingerprintHelper", "manager is null");
            return false;
        }

        // onAuthStarted fires before the cipher is built, so on the legacy path onDecryptFailed
        // can follow it.
        if (callback != null) {
            callback.onAuthStarted();
        }

        FingerprintManager.CryptoObject cryptoObject = null;
        // Without a DES-stored secret the keystore cipher has to decrypt the old data
        boolean useCryptoAuth = TextUtils.isEmpty(KeyValueCache.getInstance(this.context).getString("finger_print_data_v2"));
        if (useCryptoAuth) {
            String fingerPrintIv = KeyValueCache.getInstance(context).getString("finger_print_iv");
            byte[] iv = null;
            // A missing or malformed IV string throws here, including getBytes on null. The
            // exception is logged and iv stays null for createCryptoObject.
            try {
                iv = Base64.decode(fingerPrintIv.getBytes("UTF-8"), Base64.URL_SAFE);
            } catch (Exception e) {
                Logger2.e("FingerprintHelper", "decode ivStr error:" + e.toString());
            }

            cryptoObject = cipherFactory.createCryptoObject(Cipher.DECRYPT_MODE, iv);
            if (cryptoObject == null) {
                Logger2.e("FingerprintHelper", "DECRYPT object is null");
                if (callback != null) {
                    callback.onDecryptFailed();
                }
                return false;
            }
        }

        // A fresh signal per attempt lets cancel stop the scan in progress.
        cancelSignal = new CancellationSignal();

        // A null cryptoObject, as on the v2 path, runs authentication without a cipher.
        fingerprintManager.authenticate(cryptoObject, cancelSignal, 0, this, null);

        return true;
    }

    /**
     * Once callback is null, any later system callback returns early without reporting.
     */
    public void cancel() {
        if (cancelSignal != null) {
            cancelSignal.cancel();
            cancelSignal = null;
        }

        callback = null;
        cipherFactory = null;
    }

    /**
     * Cancels, then also clears context, which the result callbacks read.
     */
    public void release() {
        cancel();
        context = null;
        callback = null;
        cipherFactory = null;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        if (callback == null) {
            return;
        }

        // A v2 entry takes priority even when a CryptoObject is present, and a DES failure is
        // reported as onDecryptFailed.
        String secret = KeyValueCache.getInstance(context).getString("finger_print_data_v2");
        if (!TextUtils.isEmpty(secret)) {
            try {
                callback.onSecretDecrypted(DesUtil.decrypt(secret, "CHANGEME"));
            } catch (Exception e) {
                Logger2.e("FingerprintHelper", "DesUtil.decrypt error:" + e.toString());
                callback.onDecryptFailed();
            }
            return;
        }
        // Legacy data can only be decrypted with the cipher from the CryptoObject; without it the
        // attempt fails.
        if (result.getCryptoObject() == null) {
            Logger2.e("FingerprintHelper", "succeed but result is null");
            callback.onDecryptFailed();
            return;
        }
        Cipher cipher = result.getCryptoObject().getCipher();

        // The flag picks the legacy layout. False means the cipher output is the UTF-8 passcode
        // itself. True means it is a URL_SAFE Base64 string that must be decoded once more.
        boolean newCipher = KeyValueCache.getInstance(context).getBoolean("sp_key_use_new_finger_print_auth", false);
        //对解密的明文再进行密文化处理
        if (!newCipher) {
            try {
                // The secret is delivered before the v2 entry is written, so an exception from
                // that write still reaches onDecryptFailed after onSecretDecrypted.
                byte[] contentBytes = Base64.decode(KeyValueCache.getInstance(context).getString("finger_print_data").getBytes("UTF-8"), Base64.URL_SAFE);
                byte[] result1 = cipher.doFinal(contentBytes);
                Logger2.d("FingerprintHelper", "PURPOSE_DECRYPT onAuthenticationSucceeded");
                String password = new String(result1, "UTF-8");
                callback.onSecretDecrypted(password);
                //成功完成第一次解密以后，把 sp 转化为 des
                KeyValueCache.getInstance(context).putString("finger_print_data_v2", DesUtil.encrypt(password, "CHANGEME"));
            } catch (Exception e) {
                Logger2.e("FingerprintHelper", "decode secret key error");
                Logger2.e("FingerprintHelper", e.toString());
                callback.onDecryptFailed();
            }
        } else {
            try {
                // Same steps as the branch above, plus a second Base64 decode of the decrypted
                // bytes before reading them as UTF-8.
                byte[] contentBytes = Base64.decode(KeyValueCache.getInstance(context).getString("finger_print_data").getBytes("UTF-8"), Base64.URL_SAFE);
                byte[] result1 = cipher.doFinal(contentBytes);
                contentBytes = Base64.decode(result1, Base64.URL_SAFE);
                String password = new String(contentBytes, "UTF-8");
                Logger2.d("FingerprintHelper", "PURPOSE_DECRYPT onAuthenticationSucceeded");
                callback.onSecretDecrypted(password);
                //成功完成第一次解密以后，把 sp 转化为 des
                KeyValueCache.getInstance(context).putString("finger_print_data_v2", DesUtil.encrypt(password, "CHANGEME"));
            } catch (Exception e) {
                Logger2.e("FingerprintHelper", "decode secret key error");
                Logger2.e("FingerprintHelper", e.toString());
                callback.onDecryptFailed();
            }
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);

        Logger2.d("FingerprintHelper", "onAuthenticationError --> errMsgId:" + errMsgId + "-->errString:" + errString);

        if (callback == null) {
            return;
        }

        // Only these five codes reach the callback; any other code, such as a cancellation, is
        // only logged.
        switch (errMsgId) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                // Pre-increment: with errorCount at 4, the fifth error makes it 5, fails the < 5
                // test and reports tooMuchErrors true, and every later error does the same.
                if (++errorCount < 5) {
                    callback.onAuthError(context.getString(R.string.Android_retry_again), false);
                } else {
                    callback.onAuthError(context.getString(R.string.Android_retry_again), true);
                }

                break;

            // Lockout uses the same shared counter and threshold, only with the lockout warning
            // text.
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                ++errorCount;
                if (errorCount >= 5) {
                    callback.onAuthError(context.getString(R.string.ErrorLockout_warning), true);
                } else {
                    callback.onAuthError(context.getString(R.string.ErrorLockout_warning), false);
                }

                break;
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);

        // Help hints are logged and never passed to the callback.
        Logger2.d("FingerprintHelper", "onAuthenticationHelp --> helpMsgId:" + helpMsgId + "-->helpString:" + helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();

        // An unrecognised finger asks for a retry without touching errorCount, so it never sets
        // tooMuchErrors.
        Logger2.d("FingerprintHelper", "onAuthenticationFailed");

        if (callback == null) {
            return;
        }

        callback.onAuthError(context.getString(R.string.Android_retry_again), false);
    }
}

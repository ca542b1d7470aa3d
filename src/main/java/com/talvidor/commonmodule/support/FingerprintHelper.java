/*
 * Before authenticating, startAuthentication checks in turn for the system service, the
 * fingerprint permission, sensor hardware, a secure lock screen and enrolled fingerprints, and
 * returns false at the first one missing. A non-null cancellationSignal marks an attempt in
 * progress. Each result callback forwards to the listener only while both it and the listener are
 * set. createKey must already have made the key, since the crypto object is built from it.
 */
package com.talvidor.commonmodule.support;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

import com.talvidor.networkapi.logging.Logger2;

import javax.crypto.Cipher;

/**
 * Runs one fingerprint authentication using a cipher from KeyStoreHelper and passes each outcome
 * to the listener. After cancel or release, later callbacks are dropped.
 */
public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * May be null, from the no-argument constructor or after release(); every use checks it first.
     */
    private FingerprintCallback listener;
    private KeyStoreHelper cryptoHelper = new KeyStoreHelper();
    /**
     * Set just before authenticate is called and cleared by cancelAuthentication.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintHelper(FingerprintCallback listener) {
        this();
        this.listener = listener;
    }

    public FingerprintHelper() {
    }

    public void createKey() {
        // The same alias that KeyStoreHelper.createCryptoObject reads, so authentication uses this
        // key.
        cryptoHelper.createKey("main_key");
    }

    public boolean startAuthentication(Activity context) {
        Logger2.d("FingerprintHelper", "try  finger authenticate start");
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        // Without the service the method returns false without telling the listener, and the same
        // holds when the permission is not granted.
        if (fingerprintManager == null) return false;
        int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (!fingerprintManager.isHardwareDetected()) {
                Logger2.d("FingerprintHelper", "onSupportFailed");
                if (listener != null) {
                    listener.onNoHardware();
                }
                return false;
            }

            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // A null KeyguardManager skips this check instead of failing it.
            if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {
                Logger2.d("FingerprintHelper", "onInsecurity");
                if (listener != null) {
                    listener.onInsecure();
                }
                return false;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                Logger2.d("FingerprintHelper", "onEnrollFailed");
                if (listener != null) {
                    listener.onNotEnrolled();
                }
                return false;
            }
            if (listener != null) {
                listener.onStart2();
            }

            // Each attempt gets a fresh signal, so a new start re-enables forwarding after a
            // cancel.
            cancellationSignal = new CancellationSignal();
            // The cipher is in encrypt mode with no IV. If the key does not exist,
            // createCryptoObject returns null and authentication runs without a crypto object.
            // cryptoHelper is null after release(), so this must not run after release.
            fingerprintManager.authenticate(cryptoHelper.createCryptoObject(Cipher.ENCRYPT_MODE, null), cancellationSignal, 0, this, null);
            return true;
        }
        return false;
    }

    /**
     * Results arriving after cancellation reach no one. The listener and key helper are kept,
     * so authentication can be started again.
     */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Only an attempt in progress is cancelled; calling this twice or before any start
            // does nothing.
            cancellationSignal = null;
        }
    }

    public void release() {
        cancelAuthentication();
        // Unlike cancelAuthentication, this also drops the listener and the key helper, so this
        // object cannot start again.
        listener = null;
        cryptoHelper = null;
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        // Authentication may still report back after cancellation; the cleared signal makes that a
        // no-op.
        if (listener == null || cancellationSignal == null) {
            return;
        }
        Logger2.d("FingerprintHelper", "PURPOSE_ENCRYPT onAuthenticationSucceeded");
        listener.onSucceeded();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // The log line is written even when the result is dropped.
        Logger2.d("FingerprintHelper", "onAuthenticationError --> errMsgId:" + errMsgId + "-->errString:" + errString);
        if (listener != null && cancellationSignal != null) {
            listener.onError(errMsgId, errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        Logger2.d("FingerprintHelper", "onAuthenticationHelp --> helpMsgId:" + helpMsgId + "-->helpString:" + helpString);
        if (listener != null && cancellationSignal != null) {
            listener.onHelp(helpMsgId, helpString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        Logger2.d("FingerprintHelper", "onAuthenticationFailed");
        if (listener != null && cancellationSignal != null) {
            listener.onFailed();
        }
    }

    public interface FingerprintCallback {
        void onNoHardware();

        void onInsecure();

        void onNotEnrolled();

        void onStart2();

        void onError(int errMsgId, CharSequence errString);

        void onHelp(int helpMsgId, CharSequence helpString);

        void onFailed();

        void onSucceeded();
    }

}

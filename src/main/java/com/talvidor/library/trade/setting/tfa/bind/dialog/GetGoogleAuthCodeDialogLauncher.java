/*
 * Carries a secret key and a QR code string to GetGoogleAuthCodeDialog through its arguments
 * Bundle: newInstance writes them and bind reads them back. Each value is handled on its own, so
 * either one can be null and omitted while the other is still passed. bind must run after
 * setArguments, or it does nothing.
 */
package com.talvidor.library.trade.setting.tfa.bind.dialog;

import android.os.Bundle;

public final class GetGoogleAuthCodeDialogLauncher {

    public static final String SECRET_KEY_INTENT_KEY = "com.talvidor.library.trade.setting.tfa.bind.dialog.secretKeyIntentKey";
    public static final String QR_CODE_INTENT_KEY = "com.talvidor.library.trade.setting.tfa.bind.dialog.qrCodeIntentKey";

    public static void bind(GetGoogleAuthCodeDialog fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            return;
        }
        // Each setter is called only for a non-null value stored under its key, so a missing value
        // keeps the dialog's existing field.
        if (args.containsKey(SECRET_KEY_INTENT_KEY) && args.getString(SECRET_KEY_INTENT_KEY) != null) {
            fragment.setSecretKey(args.getString(SECRET_KEY_INTENT_KEY));
        }
        if (args.containsKey(QR_CODE_INTENT_KEY) && args.getString(QR_CODE_INTENT_KEY) != null) {
            fragment.setQrCode(args.getString(QR_CODE_INTENT_KEY));
        }
    }

    public static GetGoogleAuthCodeDialog newInstance(String secretKey, String qrCode) {
        GetGoogleAuthCodeDialog fragment = new GetGoogleAuthCodeDialog();
        fragment.setArguments(getBundleFrom(secretKey, qrCode));
        return fragment;
    }

    public static Bundle getBundleFrom(String secretKey, String qrCode) {
        Bundle args = new Bundle();
        // Null values are left out instead of being stored as null, which is why bind checks
        // containsKey.
        if (secretKey != null) {
            args.putString(SECRET_KEY_INTENT_KEY, secretKey);
        }
        if (qrCode != null) {
            args.putString(QR_CODE_INTENT_KEY, qrCode);
        }
        return args;
    }

}

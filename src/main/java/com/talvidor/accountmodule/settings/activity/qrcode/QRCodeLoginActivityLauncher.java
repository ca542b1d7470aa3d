package com.talvidor.accountmodule.settings.activity.qrcode;

import android.content.Context;
import android.content.Intent;

/**
 * Moves the QRCodeLoginActivity settings (the scanned login key and its source) through Intent
 * extras, in both directions.
 */
public final class QRCodeLoginActivityLauncher {
    /**
     * Each value is applied only when it is present and non-null, so the activity keeps its empty
     * defaults otherwise.
     */
    public static void bind(QRCodeLoginActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();

        if (intent.hasExtra(LOGIN_KEY_INTENT_KEY)) {
            if (intent.getStringExtra(LOGIN_KEY_INTENT_KEY) != null) {
                activity.setLoginKey(intent.getStringExtra(LOGIN_KEY_INTENT_KEY));
            }
        }

        if (intent.hasExtra(SOURCE_INTENT_KEY)) {
            if (intent.getStringExtra(SOURCE_INTENT_KEY) != null) {
                activity.setSource(intent.getStringExtra(SOURCE_INTENT_KEY));
            }
        }
    }

    public static final String LOGIN_KEY_INTENT_KEY = "loginKey";

    public static final String SOURCE_INTENT_KEY = "source";

    public static Intent getIntentFrom(Context context, String loginKey, String source) {
        Intent intent = new Intent(context, QRCodeLoginActivity.class);

        if (loginKey != null) {
            intent.putExtra(LOGIN_KEY_INTENT_KEY, loginKey);
        }

        if (source != null) {
            intent.putExtra(SOURCE_INTENT_KEY, source);
        }
        return intent;
    }

    public static void startActivity(Context context, String loginKey, String source) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, loginKey, source));
    }
}

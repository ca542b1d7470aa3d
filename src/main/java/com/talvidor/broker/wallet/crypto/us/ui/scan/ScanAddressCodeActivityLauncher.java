/*
 * Hands one string to ScanAddressCodeActivity through an Intent extra: getIntentFrom or
 * startActivity pack it, and the activity's call to bind unpacks it.
 */
package com.talvidor.broker.wallet.crypto.us.ui.scan;

import android.content.Context;
import android.content.Intent;

public final class ScanAddressCodeActivityLauncher {
    public static final String COIN_UNIT_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.scan.coinUnitIntentKey";

    public static void bind(ScanAddressCodeActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(COIN_UNIT_INTENT_KEY)) {
            if (intent.getStringExtra(COIN_UNIT_INTENT_KEY) == null) {
            } else {
                // The string stored under the coin-unit key is delivered through setAddress; an
                // absent or null extra leaves setAddress uncalled.
                target.setAddress(intent.getStringExtra(COIN_UNIT_INTENT_KEY));
            }
        }
    }

    public static Intent getIntentFrom(Context context, String coinUnit) {
        Intent intent = new Intent(context, ScanAddressCodeActivity.class);
        if (coinUnit != null) {
            intent.putExtra(COIN_UNIT_INTENT_KEY, coinUnit);
        }
        return intent;
    }

    public static void startActivity(Context context, String coinUnit) {
        // A null context skips the launch silently.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, coinUnit));
    }
}

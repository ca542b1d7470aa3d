/*
 * Moves a serial id and an initial amount, both strings, between callers and a
 * RobotAdvisorWithdrawViewModel. Callers build an Intent with getIntentFrom or addIntentParams, or
 * a Bundle with getArguments. The receiving side passes that Intent, or a saved Bundle, to the
 * matching bind overload, which copies each value into the view model through its setters. Both
 * directions use the same two plain keys, so a Bundle from getArguments can be fed straight to
 * bind(instance, Bundle).
 */
package com.talvidor.lite.deposit.ui.dialog.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class RobotAdvisorWithdrawViewModelLauncher {
    public static final String SERIAL_ID_INTENT_KEY = "serialId";
    public static final String INIT_AMOUNT_INTENT_KEY = "initAmount";

    /**
     * Does nothing when either argument is null. Each setter runs only when the extra is present
     * and reads as a non-null String, so a missing key leaves the view model's current value
     * untouched rather than clearing it.
     */
    public static void bind(com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel instance, Intent intent) {
        if(intent != null && instance != null) {
            if (intent.hasExtra(SERIAL_ID_INTENT_KEY) && intent.getStringExtra(SERIAL_ID_INTENT_KEY) != null) {
                instance.setSerialId(intent.getStringExtra(SERIAL_ID_INTENT_KEY));
            }
            if (intent.hasExtra(INIT_AMOUNT_INTENT_KEY) && intent.getStringExtra(INIT_AMOUNT_INTENT_KEY) != null) {
                instance.setInitAmount(intent.getStringExtra(INIT_AMOUNT_INTENT_KEY));
            }
        }
    }

    public static void bind(com.talvidor.lite.deposit.ui.dialog.data.RobotAdvisorWithdrawViewModel instance, Bundle savedInstanceState) {
        if (instance != null && savedInstanceState != null) {
            if(savedInstanceState.containsKey(SERIAL_ID_INTENT_KEY) && savedInstanceState.getString(SERIAL_ID_INTENT_KEY) != null) {
                instance.setSerialId(savedInstanceState.getString(SERIAL_ID_INTENT_KEY));
            }
            if(savedInstanceState.containsKey(INIT_AMOUNT_INTENT_KEY) && savedInstanceState.getString(INIT_AMOUNT_INTENT_KEY) != null) {
                instance.setInitAmount(savedInstanceState.getString(INIT_AMOUNT_INTENT_KEY));
            }
        }
    }

    /**
     * A null argument is left out of the Intent, so bind sees that key as absent rather than as a
     * null value.
     */
    public static Intent getIntentFrom(Context context, Class cls, String serialId, String initAmount) {
        Intent intent = new Intent(context, cls);
        if(serialId != null) {
            intent.putExtra(SERIAL_ID_INTENT_KEY, serialId);
        }
        if(initAmount != null) {
            intent.putExtra(INIT_AMOUNT_INTENT_KEY, initAmount);
        }
        return intent;
    }

    public static Bundle getArguments(String serialId, String initAmount) {
        Bundle bundle = new Bundle();
        if(serialId != null) {
            bundle.putString(SERIAL_ID_INTENT_KEY, serialId);
        }
        if(initAmount != null) {
            bundle.putString(INIT_AMOUNT_INTENT_KEY, initAmount);
        }
        return bundle;
    }

    public static Intent addIntentParams(Intent intent, String serialId, String initAmount) {
        if(intent != null) {
            if(serialId != null) {
                intent.putExtra(SERIAL_ID_INTENT_KEY, serialId);
            }
            if(initAmount != null) {
                intent.putExtra(INIT_AMOUNT_INTENT_KEY, initAmount);
            }
        }
        return intent;
    }
}

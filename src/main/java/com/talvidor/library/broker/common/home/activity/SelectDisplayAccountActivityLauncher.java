/*
 * Builds and launches the intent for SelectDisplayAccountActivity, which carries no extras.
 */
package com.talvidor.library.broker.common.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class SelectDisplayAccountActivityLauncher {

    public static Intent getIntentFrom(Context context) {
        Intent intent = new Intent(context, SelectDisplayAccountActivity.class);
        return intent;
    }

    /**
     * A null context is ignored rather than launched.
     */
    public static void startActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context);
        context.startActivity(intent);
    }

    /**
     * A null activity is ignored. Otherwise the result comes back to that activity's
     * onActivityResult under requestcode.
     */
    public static void startForResult(Activity activity, int requestcode) {
        if (activity == null) {
            return;
        }
        Intent intent = getIntentFrom(activity);
        activity.startActivityForResult(intent, requestcode);
    }

    public static void bind(SelectDisplayAccountActivity activity) {
    }
}

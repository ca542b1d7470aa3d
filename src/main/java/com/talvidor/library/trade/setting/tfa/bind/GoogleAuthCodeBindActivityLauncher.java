/*
 * Builds intents for GoogleAuthCodeBindActivity, and in bind copies their extras back onto the
 * activity. One overload sets both the finish-on-success and from-login extras, and the other sets
 * only finish-on-success. bind sets each property only when its extra is present, so an intent
 * from the two-argument overload leaves the activity's own from-login default in place.
 */
package com.talvidor.library.trade.setting.tfa.bind;

import android.content.Context;
import android.content.Intent;

public final class GoogleAuthCodeBindActivityLauncher {

    public static final String FINISH_DIRECT_INTENT_KEY = "com.talvidor.library.trade.setting.tfa.bind.finishDirectIntentKey";
    public static final String IS_REBIND_INTENT_KEY = "com.talvidor.library.trade.setting.tfa.bind.isRebindIntentKey";

    public static void bind(GoogleAuthCodeBindActivity activity) {
        if (activity == null) {
            return;
        }
        Intent rawIntent = activity.getIntent();
        // hasExtra tells an absent extra apart from a false one, so the activity's default is
        // overwritten only when the caller set a value.
        if (rawIntent.hasExtra(FINISH_DIRECT_INTENT_KEY)) {
            activity.setFinishOnSuccess(rawIntent.getBooleanExtra(FINISH_DIRECT_INTENT_KEY, false));
        }
        if (rawIntent.hasExtra(IS_REBIND_INTENT_KEY)) {
            // The extra stored under IS_REBIND_INTENT_KEY is applied through setFromLogin; both
            // methods that build this intent use that key for isFromLogin.
            activity.setFromLogin(rawIntent.getBooleanExtra(IS_REBIND_INTENT_KEY, false));
        }
    }

    public static Intent getIntentFrom(Context context, boolean finishOnSuccess, boolean isFromLogin) {
        Intent intent = new Intent(context, GoogleAuthCodeBindActivity.class);
        intent.putExtra(FINISH_DIRECT_INTENT_KEY, finishOnSuccess);
        intent.putExtra(IS_REBIND_INTENT_KEY, isFromLogin);
        return intent;
    }

    public static void startActivity(Context ctx, boolean finishOnSuccess, boolean isFromLogin) {
        if (ctx == null) {
            return;
        }
        Intent intent = getIntentFrom(ctx, finishOnSuccess, isFromLogin);
        // From a context that is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, and it
        // is not added here.
        ctx.startActivity(intent);
    }

    public static Intent getIntentFrom(Context context, boolean finishOnSuccess) {
        Intent intent = new Intent(context, GoogleAuthCodeBindActivity.class);
        intent.putExtra(FINISH_DIRECT_INTENT_KEY, finishOnSuccess);
        return intent;
    }

    public static void startActivity(Context ctx, boolean finishOnSuccess) {
        if (ctx == null) {
            return;
        }
        Intent intent = getIntentFrom(ctx, finishOnSuccess);
        ctx.startActivity(intent);
    }

}

/*
 * Builds and reads the launch Intent for PortfolioGuideActivity, which carries one optional string
 * extra under the isFromRegister key. Callers open the screen through startActivity or
 * getIntentFrom. The activity then passes itself to bind, which copies that extra back through its
 * setIsFromRegister setter.
 */
package com.talvidor.portfoliosmodule.guide;

import android.content.Context;
import android.content.Intent;

public final class PortfolioGuideActivityLauncher {

    public static final String IS_FROM_REGISTER_INTENT_KEY = "isFromRegister";

    public static void bind(com.talvidor.portfoliosmodule.guide.PortfolioGuideActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Only a present, non-null string is copied. A missing or null extra leaves the activity's
        // field exactly as it was.
        if (intent.hasExtra(IS_FROM_REGISTER_INTENT_KEY) && intent.getStringExtra(
                IS_FROM_REGISTER_INTENT_KEY) != null) {
            activity.setIsFromRegister(intent.getStringExtra(IS_FROM_REGISTER_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, String isFromRegister) {
        Intent intent = new Intent(context, com.talvidor.portfoliosmodule.guide.PortfolioGuideActivity.class);
        // A null argument is simply not stored, so bind later finds no extra and sets nothing.
        if (isFromRegister != null) {
            intent.putExtra(IS_FROM_REGISTER_INTENT_KEY, isFromRegister);
        }
        return intent;
    }

    public static void startActivity(Context context, String isFromRegister) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, isFromRegister);
        context.startActivity(intent);
    }
}

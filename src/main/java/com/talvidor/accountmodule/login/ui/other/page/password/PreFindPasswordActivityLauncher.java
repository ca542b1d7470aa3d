/*
 * Carries the arguments of PreFindPasswordActivity through an Intent. getIntentFrom and
 * startActivity pack them as extras under the key constants, and bind, called with the started
 * activity, unpacks them into its setters. Values absent from the intent are skipped, so the
 * activity keeps its own defaults for them.
 */
package com.talvidor.accountmodule.login.ui.other.page.password;

import android.content.Context;
import android.content.Intent;

public final class PreFindPasswordActivityLauncher {
    public final static String VERIFY_TYPE_INTENT_KEY = "com.talvidor.accountmodule.login.ui.other.page.password.verifyTypeIntentKey";
    public final static String ACCOUNT_INTENT_KEY = "com.talvidor.accountmodule.login.ui.other.page.password.accountIntentKey";
    public final static String CAN_BY_PHONE_OR_EMAIL_INTENT_KEY = "com.talvidor.accountmodule.login.ui.other.page.password.canByPhoneOrEmailIntentKey";
    public final static String IS_FROM_LOGIN_INTENT_KEY = "com.talvidor.accountmodule.login.ui.other.page.password.isFromLoginIntentKey";
    public final static String APPLY_TYPE_INTENT_KEY = "com.talvidor.accountmodule.login.ui.other.page.password.applyTypeIntentKey";

    /**
     * A null target is ignored. Each extra is applied only when present, and the two string extras
     * also only when non-null. The verify-type key feeds setAccountType, and the apply-type key
     * feeds setVerifyType.
     */
    public static void bind(PreFindPasswordActivity target) {
        if (target == null)
            return;
        Intent intent = target.getIntent();
        if (intent.hasExtra(VERIFY_TYPE_INTENT_KEY))
            target.setAccountType(intent.getIntExtra(VERIFY_TYPE_INTENT_KEY, 0));
        if (intent.hasExtra(ACCOUNT_INTENT_KEY) && (intent.getStringExtra(ACCOUNT_INTENT_KEY) != null))
            target.setAccount(intent.getStringExtra(ACCOUNT_INTENT_KEY));
        if (intent.hasExtra(CAN_BY_PHONE_OR_EMAIL_INTENT_KEY))
            target.setSelectedTypeVisible(intent.getBooleanExtra(CAN_BY_PHONE_OR_EMAIL_INTENT_KEY, false));
        if (intent.hasExtra(IS_FROM_LOGIN_INTENT_KEY))
            target.setFromLogin(intent.getBooleanExtra(IS_FROM_LOGIN_INTENT_KEY, false));
        if (intent.hasExtra(APPLY_TYPE_INTENT_KEY) && (intent.getStringExtra(APPLY_TYPE_INTENT_KEY) != null))
            target.setVerifyType(intent.getStringExtra(APPLY_TYPE_INTENT_KEY));
    }

    /**
     * The int and both booleans are always written, so bind always finds them on intents built
     * here. The two strings are left out when null, and bind then skips them.
     */
    public static Intent getIntentFrom(Context context, int accountType, String account, boolean selectedTypeVisible, boolean isFromLogin, String applyType) {
        Intent intent = new Intent(context, PreFindPasswordActivity.class);
        intent.putExtra(VERIFY_TYPE_INTENT_KEY, accountType);
        if (account != null)
            intent.putExtra(ACCOUNT_INTENT_KEY, account);
        intent.putExtra(CAN_BY_PHONE_OR_EMAIL_INTENT_KEY, selectedTypeVisible);
        intent.putExtra(IS_FROM_LOGIN_INTENT_KEY, isFromLogin);
        if (applyType != null)
            intent.putExtra(APPLY_TYPE_INTENT_KEY, applyType);
        return intent;
    }

    /**
     * A null context does nothing instead of throwing.
     */
    public static void startActivity(Context context, int accountType, String account, boolean selectedTypeVisible, boolean isFromLogin, String applyType) {
        if (context == null)
            return;
        context.startActivity(PreFindPasswordActivityLauncher.getIntentFrom(context, accountType, account, selectedTypeVisible, isFromLogin, applyType));
    }
}

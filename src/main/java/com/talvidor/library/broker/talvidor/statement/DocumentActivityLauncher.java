/*
 * Builds the intent that opens DocumentActivity with an optional account, and reads that account
 * back once the activity exists.
 */
package com.talvidor.library.broker.talvidor.statement;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class DocumentActivityLauncher {
    /**
     * Extra key under which the account travels as a Serializable.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.talvidor.statement.accountInfoIntentKey";

    public static void bind(DocumentActivity documentActivity) {
        if (documentActivity == null) return;
        Intent intent = documentActivity.getIntent();

        // The account is set only when the extra is present and non-null, so an intent built
        // without one leaves the activity's account untouched.
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)
                && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
            documentActivity.setAccountInfo((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, AccountInfo accountInfo) {
        Intent intent = new Intent(context, DocumentActivity.class);
        // A null account adds no extra.
        if (accountInfo != null) intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        return intent;
    }

    public static void startActivity(Context context, AccountInfo accountInfo) {
        if (context == null) return;
        context.startActivity(getIntentFrom(context, accountInfo));
    }
}

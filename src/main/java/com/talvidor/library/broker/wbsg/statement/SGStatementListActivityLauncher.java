/*
 * Builds the Intent that opens SGStatementListActivity with an optional account and statement
 * type, and lets the activity read them back with bind. Both sides share the two extra keys below,
 * whose strings equal those in SGStatementListFragmentLauncher.
 */
package com.talvidor.library.broker.wbsg.statement;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * launcher of SGStatementListActivity
 **/
public final class SGStatementListActivityLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbsg.statement.accountInfoIntentKey";

    public static final String TYPE_INTENT_KEY = "com.talvidor.library.broker.wbsg.statement.typeIntentKey";

    /**
     * A setter is called only when its extra is present and non-null, so missing values leave the
     * activity's own defaults; a null activity is ignored.
     */
    public static void bind(SGStatementListActivity activity) {
        if (activity == null) return;
        Intent intent = activity.getIntent();
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
            activity.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }
        if (intent.hasExtra(TYPE_INTENT_KEY) && intent.getStringExtra(TYPE_INTENT_KEY) != null) {
            activity.setType(intent.getStringExtra(TYPE_INTENT_KEY));
        }
    }

    /**
     * Extras are added only for non-null arguments, which bind then skips.
     */
    public static Intent getIntentFrom(Context context,
            AccountInfo accountInfo,
            String type) {
        Intent intent = new Intent(context, SGStatementListActivity.class);
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (type != null) {
            intent.putExtra(TYPE_INTENT_KEY, type);
        }
        return intent;
    }

    public static void startActivity(Context context,
            AccountInfo accountInfo,
            String type) {
        // A null context makes this call do nothing.
        if (context == null) return;
        context.startActivity(getIntentFrom(context, accountInfo, type));
    }
}

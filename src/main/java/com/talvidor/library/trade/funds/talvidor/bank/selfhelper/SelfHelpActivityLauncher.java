/*
 * Carries the inputs of SelfHelpActivity through Intent extras. getIntentFrom writes them under
 * the fixed keys below, and startActivity launches with that intent. bind, called with the started
 * activity, reads them back through its setters. Null values are left out when writing and skipped
 * when reading, so the activity keeps its own values for them.
 */
package com.talvidor.library.trade.funds.talvidor.bank.selfhelper;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class SelfHelpActivityLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.selfhelper.accountInfoIntentKey";
    public static final String ACCOUNT_NUM_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.selfhelper.accountNumIntentKey";
    public static final String FROZEN_REASON_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.selfhelper.frozenReasonIntentKey";
    public static final String FROZEN_TYPE_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.selfhelper.frozenTypeIntentKey";
    public static final String RELATIONSHIP_ID_INTENT_KEY = "com.talvidor.library.trade.funds.talvidor.bank.selfhelper.relationshipIdIntentKey";

    public static void bind(SelfHelpActivity t) {
        if (t == null) {
            return;
        }
        // Only the activity is null-checked; its intent is used as is.
        Intent intent = t.getIntent();
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
            t.setAccountInfo((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }
        if (intent.hasExtra(RELATIONSHIP_ID_INTENT_KEY) && intent.getStringExtra(RELATIONSHIP_ID_INTENT_KEY) != null) {
            t.setRelationshipId(intent.getStringExtra(RELATIONSHIP_ID_INTENT_KEY));
        }
        // The frozen type is read whenever its key is present. The default 0 applies only if the
        // stored value is not an int.
        if (intent.hasExtra(FROZEN_TYPE_INTENT_KEY)) {
            t.setFrozenType(intent.getIntExtra(FROZEN_TYPE_INTENT_KEY, 0));
        }
        if (intent.hasExtra(ACCOUNT_NUM_INTENT_KEY) && intent.getStringExtra(ACCOUNT_NUM_INTENT_KEY) != null) {
            t.setAccountNumber(intent.getStringExtra(ACCOUNT_NUM_INTENT_KEY));
        }
        if (intent.hasExtra(FROZEN_REASON_INTENT_KEY) && intent.getStringExtra(FROZEN_REASON_INTENT_KEY) != null) {
            t.setRemark(intent.getStringExtra(FROZEN_REASON_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, AccountInfo accountInfo, String relationshipId, int frozenType, String accountNumber, String remark) {
        Intent t = new Intent(context, SelfHelpActivity.class);
        if (accountInfo != null) {
            t.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (relationshipId != null) {
            t.putExtra(RELATIONSHIP_ID_INTENT_KEY, relationshipId);
        }
        // The frozen type is always written, so bind always sets it for intents built here: 1 from
        // the status-query path, 2 from the approval path.
        t.putExtra(FROZEN_TYPE_INTENT_KEY, frozenType);
        if (accountNumber != null) {
            t.putExtra(ACCOUNT_NUM_INTENT_KEY, accountNumber);
        }
        if (remark != null) {
            t.putExtra(FROZEN_REASON_INTENT_KEY, remark);
        }
        return t;
    }

    /**
     * A null context returns without starting anything. Unlike BankSelfHelpRouter, no
     * FLAG_ACTIVITY_NEW_TASK is added, so a non-activity context cannot start the page this way.
     */
    public static void startActivity(Context context, AccountInfo accountInfo, String relationshipId, int frozenType, String accountNumber, String remark) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, accountInfo, relationshipId, frozenType, accountNumber, remark));
    }
}

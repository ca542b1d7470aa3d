/*
 * Packs an account list and a jump URL into the intent for TradeSelectAccountActivity, and bind
 * unpacks them onto the activity. The two key constants are the contract shared by both sides.
 */
package com.talvidor.library.broker.common.home.activity;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.ArrayList;

public final class TradeSelectAccountActivityLauncher {

    public static final String DATA_INTENT_KEY = "com.talvidor.library.broker.common.home.activity.dataIntentKey";
    public static final String JUMP_URL_INTENT_KEY = "com.talvidor.library.broker.common.home.activity.jumpUrlIntentKey";

    /**
     * Null arguments add no extra, so bind later finds nothing to set for them.
     */
    public static Intent getIntentFrom(Context context, ArrayList<AccountInfo> data, String jumpUrl) {
        Intent intent = new Intent(context, TradeSelectAccountActivity.class);
        if (data != null) {
            intent.putExtra(DATA_INTENT_KEY, data);
        }
        if (jumpUrl != null) {
            intent.putExtra(JUMP_URL_INTENT_KEY, jumpUrl);
        }

        return intent;
    }

    public static void startActivity(Context context, ArrayList<AccountInfo> data, String jumpUrl) {
        if (context == null) {
            return;
        }
        Intent intent = getIntentFrom(context, data, jumpUrl);
        context.startActivity(intent);
    }

    /**
     * Setters run only for extras that are present and non-null. The list is cast unchecked from
     * its serializable form, so that key must hold an ArrayList of AccountInfo.
     */
    public static void bind(TradeSelectAccountActivity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent.hasExtra(DATA_INTENT_KEY) && intent.getSerializableExtra(DATA_INTENT_KEY) != null) {
            activity.setAccounts((ArrayList<AccountInfo>) intent.getSerializableExtra(DATA_INTENT_KEY));
        }
        if (intent.hasExtra(JUMP_URL_INTENT_KEY) && intent.getStringExtra(JUMP_URL_INTENT_KEY) != null) {
            activity.setUrl(intent.getStringExtra(JUMP_URL_INTENT_KEY));
        }
    }
}

/*
 * Carries an account, an option position and two quantity strings into OptionDNEUpdateActivity
 * through Intent extras. Callers use startActivity or getIntentFrom to put each non-null argument
 * under its key. The activity then calls bind to read the extras back and pass each one that is
 * present to the matching setter. Both sides use the same four constants, so writing and reading
 * always agree on the keys.
 */
package com.talvidor.library.broker.wbhk.option.exercise.dne;

import android.content.Context;
import android.content.Intent;

import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;

public final class OptionDNEUpdateActivityLauncher {
    /**
     * bind reads the first two keys with getSerializableExtra and casts the results, so the values
     * stored under them must come back as AccountInfo and OptionPositionDetail.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.library.broker.wbhk.option.exercise.dne.accountInfoIntentKey";
    public static final String POSITION_GROUP_BEAN_INTENT_KEY = "com.talvidor.library.broker.wbhk.option.exercise.dne.positionGroupBeanIntentKey";
    public static final String QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.option.exercise.dne.quantityIntentKey";
    public static final String ALLOW_DNE_QUANTITY_INTENT_KEY = "com.talvidor.library.broker.wbhk.option.exercise.dne.allowDneQuantityIntentKey";

    /**
     * A null activity is ignored. A missing or null extra only skips its setter, so the activity
     * keeps whatever value it already had. Both quantities stay strings and are never parsed here.
     */
    public static void bind(OptionDNEUpdateActivity activity) {
        if (activity == null) return;
        Intent intent = activity.getIntent();

        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY) && intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) != null) {
            activity.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
        }

        if (intent.hasExtra(POSITION_GROUP_BEAN_INTENT_KEY) && intent.getSerializableExtra(POSITION_GROUP_BEAN_INTENT_KEY) != null) {
            activity.setPosition((OptionPositionDetail) intent.getSerializableExtra(POSITION_GROUP_BEAN_INTENT_KEY));
        }

        if (intent.hasExtra(QUANTITY_INTENT_KEY) && intent.getStringExtra(QUANTITY_INTENT_KEY) != null) {
            activity.setQuantity(intent.getStringExtra(QUANTITY_INTENT_KEY));
        }

        if (intent.hasExtra(ALLOW_DNE_QUANTITY_INTENT_KEY) && intent.getStringExtra(ALLOW_DNE_QUANTITY_INTENT_KEY) != null) {
            activity.setAvailableQty(intent.getStringExtra(ALLOW_DNE_QUANTITY_INTENT_KEY));
        }
    }

    /**
     * Null arguments are left out of the intent, and bind then treats them as missing. For
     * example, qty = null and allowDneQty = "5" puts one quantity extra, so bind calls only
     * setAvailableQty("5").
     */
    public static Intent getIntentFrom(Context context, AccountInfo accountInfo, OptionPositionDetail position, String qty, String allowDneQty) {
        Intent intent = new Intent(context, OptionDNEUpdateActivity.class);
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        if (position != null) {
            intent.putExtra(POSITION_GROUP_BEAN_INTENT_KEY, position);
        }
        if (qty != null) {
            intent.putExtra(QUANTITY_INTENT_KEY, qty);
        }
        if (allowDneQty != null) {
            intent.putExtra(ALLOW_DNE_QUANTITY_INTENT_KEY, allowDneQty);
        }

        return intent;
    }

    public static void startActivity(Context context, AccountInfo accountInfo, OptionPositionDetail position, String qty, String allowDneQty) {
        // A null context returns before any intent is built.
        if (context == null) return;
        context.startActivity(getIntentFrom(context, accountInfo, position, qty, allowDneQty));
    }

}

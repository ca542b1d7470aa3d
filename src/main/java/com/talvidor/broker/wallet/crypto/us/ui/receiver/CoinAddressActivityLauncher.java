/*
 * Carries a HoldingItem and an AccountInfo into CoinAddressActivity as Intent extras. Callers
 * build the Intent with getIntentFrom or launch it directly with startActivity. The started
 * activity then calls bind on itself to read the extras back into setCoinInfo and setAccount.
 * Packing and unpacking share the two key constants below, so both sides change together.
 */
package com.talvidor.broker.wallet.crypto.us.ui.receiver;

import android.content.Context;
import android.content.Intent;

import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CoinAddressActivityLauncher {
    /**
     * Keys carry this package as a prefix, so they differ from the same-named keys of the other
     * launchers.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.receiver.accountInfoIntentKey";
    public static final String COIN_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.receiver.coinInfoIntentKey";

    /**
     * Copies extras onto the activity. An extra that is absent or null leaves its target
     * untouched.
     */
    public static void bind(CoinAddressActivity target) {
        // A null activity is ignored rather than throwing.
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(COIN_INFO_INTENT_KEY)) {
            // The extra is fetched twice, once for the null test and once for the cast; a value of
            // another type under this key would fail the cast with ClassCastException.
            if (intent.getSerializableExtra(COIN_INFO_INTENT_KEY) == null) {
            } else {
                target.setCoinInfo((HoldingItem) intent.getSerializableExtra(COIN_INFO_INTENT_KEY));
            }
        }
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)) {
            if (intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) == null) {
            } else {
                target.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
            }
        }
    }

    public static Intent getIntentFrom(Context context, HoldingItem holdingItem, AccountInfo accountInfo) {
        Intent intent = new Intent(context, CoinAddressActivity.class);
        // A null argument is left out of the Intent, so bind later finds no extra and skips that
        // setter.
        if (holdingItem != null) {
            intent.putExtra(COIN_INFO_INTENT_KEY, holdingItem);
        }
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    public static void startActivity(Context context, HoldingItem holdingItem, AccountInfo accountInfo) {
        // With no context nothing is launched and no exception is raised.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, holdingItem, accountInfo));
    }
}

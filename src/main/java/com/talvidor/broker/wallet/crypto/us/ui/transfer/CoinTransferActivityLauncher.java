/*
 * Carries a HoldingItem and an AccountInfo into CoinTransferActivity as Intent extras. Callers
 * pack them with getIntentFrom or launch directly with startActivity, and null arguments are left
 * out. The activity then calls bind on itself to unpack the coin item into onPageStateChanged and
 * the account into setAccount. The key constants are shared by both paths, so they must stay
 * identical on each side.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer;

import android.content.Context;
import android.content.Intent;

import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CoinTransferActivityLauncher {
    /**
     * These keys carry the transfer package prefix, so they differ from the same-named keys of the
     * other launchers even though the extras hold the same types.
     */
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.transfer.accountInfoIntentKey";
    public static final String COIN_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.transfer.coinInfoIntentKey";

    /**
     * Both extras are read back as Serializable and cast. Absent or null extras leave
     * onPageStateChanged (the coinInfo setter) or setAccount uncalled.
     */
    public static void bind(CoinTransferActivity target) {
        // A null activity makes bind a no-op.
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(COIN_INFO_INTENT_KEY)) {
            if (intent.getSerializableExtra(COIN_INFO_INTENT_KEY) == null) {
            } else {
                target.onPageStateChanged((HoldingItem) intent.getSerializableExtra(COIN_INFO_INTENT_KEY));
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
        Intent intent = new Intent(context, CoinTransferActivity.class);
        // Null inputs are not written; bind then treats the key as absent.
        if (holdingItem != null) {
            intent.putExtra(COIN_INFO_INTENT_KEY, holdingItem);
        }
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    public static void startActivity(Context context, HoldingItem holdingItem, AccountInfo accountInfo) {
        // Without a context the call returns without launching anything.
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, holdingItem, accountInfo));
    }
}

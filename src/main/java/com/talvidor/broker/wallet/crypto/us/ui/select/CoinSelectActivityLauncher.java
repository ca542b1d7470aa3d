/*
 * Moves a TransferDirection and an AccountInfo into CoinSelectActivity as Intent extras.
 * getIntentFrom and startActivity write them and skip nulls. bind, which the activity calls on
 * itself, reads them back into setDirection and setAccount. Both directions go through the two key
 * constants, which must match on each side.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select;

import android.content.Context;
import android.content.Intent;

import com.talvidor.broker.wallet.crypto.us.model.TransferDirection;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class CoinSelectActivityLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.select.accountInfoIntentKey";
    public static final String DIRECTION_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.select.directionIntentKey";

    /**
     * Each setter runs only when its extra is present and non-null, so an Intent built with a null
     * direction or account leaves that activity field unchanged.
     */
    public static void bind(CoinSelectActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(DIRECTION_INTENT_KEY)) {
            if (intent.getSerializableExtra(DIRECTION_INTENT_KEY) == null) {
            } else {
                // The value is read as Serializable and cast back to TransferDirection, the type
                // getIntentFrom writes under this key.
                target.setDirection((TransferDirection) intent.getSerializableExtra(DIRECTION_INTENT_KEY));
            }
        }
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)) {
            if (intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) == null) {
            } else {
                target.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
            }
        }
    }

    public static Intent getIntentFrom(Context context, TransferDirection direction, AccountInfo accountInfo) {
        Intent intent = new Intent(context, CoinSelectActivity.class);
        if (direction != null) {
            intent.putExtra(DIRECTION_INTENT_KEY, direction);
        }
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    public static void startActivity(Context context, TransferDirection direction, AccountInfo accountInfo) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, direction, accountInfo));
    }
}

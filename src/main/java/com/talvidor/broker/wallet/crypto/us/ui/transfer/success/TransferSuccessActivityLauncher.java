/*
 * Delivers a CryptoTransferEstimate and an AccountInfo to TransferSuccessActivity through Intent
 * extras. getIntentFrom builds the Intent and omits any null argument, and startActivity launches
 * it. The activity's own call to bind copies the extras into setDetail and setAccount. The
 * estimate travels under DETAIL_INTENT_KEY, and bind hands it to setDetail.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.success;

import android.content.Context;
import android.content.Intent;

import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

public final class TransferSuccessActivityLauncher {
    public static final String ACCOUNT_INFO_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.transfer.success.accountInfoIntentKey";
    public static final String DETAIL_INTENT_KEY = "com.talvidor.broker.wallet.crypto.us.ui.transfer.success.detailIntentKey";

    /**
     * bind returns on a null activity. Otherwise each setter runs only when its extra exists and
     * is non-null, so a missing estimate leaves the detail unset.
     */
    public static void bind(TransferSuccessActivity target) {
        if (target == null) {
            return;
        }
        Intent intent = target.getIntent();
        if (intent.hasExtra(DETAIL_INTENT_KEY)) {
            if (intent.getSerializableExtra(DETAIL_INTENT_KEY) == null) {
            } else {
                // The cast assumes the extra was written by getIntentFrom; another Serializable
                // under this key would throw ClassCastException.
                target.setDetail((CryptoTransferEstimate) intent.getSerializableExtra(DETAIL_INTENT_KEY));
            }
        }
        if (intent.hasExtra(ACCOUNT_INFO_INTENT_KEY)) {
            if (intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY) == null) {
            } else {
                target.setAccount((AccountInfo) intent.getSerializableExtra(ACCOUNT_INFO_INTENT_KEY));
            }
        }
    }

    public static Intent getIntentFrom(Context context, CryptoTransferEstimate cryptoTransferEstimate, AccountInfo accountInfo) {
        Intent intent = new Intent(context, TransferSuccessActivity.class);
        if (cryptoTransferEstimate != null) {
            intent.putExtra(DETAIL_INTENT_KEY, cryptoTransferEstimate);
        }
        if (accountInfo != null) {
            intent.putExtra(ACCOUNT_INFO_INTENT_KEY, accountInfo);
        }
        return intent;
    }

    public static void startActivity(Context context, CryptoTransferEstimate cryptoTransferEstimate, AccountInfo accountInfo) {
        if (context == null) {
            return;
        }
        context.startActivity(getIntentFrom(context, cryptoTransferEstimate, accountInfo));
    }
}

/*
 * Builds a CryptoStpLmtPriceRiskDialog with its ticker, last price and account id stored in the
 * fragment's argument bundle. newInstance makes the bundle through getBundleFrom and attaches it,
 * and bind later reads each entry back through the matching setter. Null values are never written,
 * so after bind the dialog keeps whatever it had for a missing value. The ticker and last-price
 * keys are the same strings as in CryptoLmtPriceRiskDialogLauncher, with one extra key for the
 * account id.
 */
package com.talvidor.library.broker.common.order.v2.manager;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;

public final class CryptoStpLmtPriceRiskDialogLauncher {
    public static void bind(CryptoStpLmtPriceRiskDialog target) {
        // A null bundle returns at once; for each key, the setter runs only when the entry is
        // present and not null, and the three are handled independently.
        Bundle bundle = target.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(M_TICKER_BASE_INTENT_KEY) && bundle.getSerializable(M_TICKER_BASE_INTENT_KEY) != null) {
            target.setTickerBase((TickerBase) bundle.getSerializable(M_TICKER_BASE_INTENT_KEY));
        }
        if (bundle.containsKey(LAST_PRICE_INTENT_KEY) && bundle.getString(LAST_PRICE_INTENT_KEY) != null) {
            target.setLastPrice(bundle.getString(LAST_PRICE_INTENT_KEY));
        }
        if (bundle.containsKey(ACCOUNT_ID_INTENT_KEY) && bundle.getString(ACCOUNT_ID_INTENT_KEY) != null) {
            target.setAccountId(bundle.getString(ACCOUNT_ID_INTENT_KEY));
        }
    }

    public static CryptoStpLmtPriceRiskDialog newInstance(TickerBase mTickerBase, String lastPrice, String accountId) {
        CryptoStpLmtPriceRiskDialog mCryptoStpLmtPriceRiskDialog = new CryptoStpLmtPriceRiskDialog();
        Bundle bundle = getBundleFrom(mTickerBase, lastPrice, accountId);
        mCryptoStpLmtPriceRiskDialog.setArguments(bundle);
        return mCryptoStpLmtPriceRiskDialog;
    }

    public static final String M_TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.manager.mTickerBaseIntentKey";
    public static final String LAST_PRICE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.manager.lastPriceIntentKey";
    /**
     * Only this launcher writes this key; the other two keys match the limit-dialog launcher.
     */
    public static final String ACCOUNT_ID_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.manager.accountIdIntentKey";

    /**
     * Each argument may be null and is then left out of the bundle, so bind skips its setter.
     */
    public static Bundle getBundleFrom(TickerBase mTickerBase, String lastPrice, String accountId) {
        Bundle bundle = new Bundle();
        if (mTickerBase != null) {
            bundle.putSerializable(M_TICKER_BASE_INTENT_KEY, mTickerBase);
        }
        if (lastPrice != null) {
            bundle.putString(LAST_PRICE_INTENT_KEY, lastPrice);
        }
        if (accountId != null) {
            bundle.putString(ACCOUNT_ID_INTENT_KEY, accountId);
        }
        return bundle;
    }
}

/*
 * Builds a CryptoLmtPriceRiskDialog with its ticker and last price stored in the fragment's
 * argument bundle, and reads them back later. newInstance makes the bundle through getBundleFrom,
 * and bind reads that bundle back into the dialog's setters. A null value is never written, so
 * bind then leaves that setter uncalled. The key strings are the same as the ones in
 * CryptoStpLmtPriceRiskDialogLauncher.
 */
package com.talvidor.library.broker.common.order.v2.manager;

import android.os.Bundle;

import com.talvidor.core.framework.bean.TickerBase;

public final class CryptoLmtPriceRiskDialogLauncher {
    public static void bind(CryptoLmtPriceRiskDialog target) {
        // With no arguments nothing is set; for each key, the setter runs only when the entry is
        // present and not null.
        Bundle bundle = target.getArguments();
        if (bundle == null) return;
        if (bundle.containsKey(M_TICKER_BASE_INTENT_KEY) && bundle.getSerializable(M_TICKER_BASE_INTENT_KEY) != null) {
            target.setTickerBase((TickerBase) bundle.getSerializable(M_TICKER_BASE_INTENT_KEY));
        }
        if (bundle.containsKey(LAST_PRICE_INTENT_KEY) && bundle.getString(LAST_PRICE_INTENT_KEY) != null) {
            target.setLastPrice(bundle.getString(LAST_PRICE_INTENT_KEY));
        }
    }

    public static CryptoLmtPriceRiskDialog newInstance(TickerBase mTickerBase, String lastPrice) {
        CryptoLmtPriceRiskDialog mCryptoLmtPriceRiskDialog = new CryptoLmtPriceRiskDialog();
        Bundle bundle = getBundleFrom(mTickerBase, lastPrice);
        mCryptoLmtPriceRiskDialog.setArguments(bundle);
        return mCryptoLmtPriceRiskDialog;
    }

    public static final String M_TICKER_BASE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.manager.mTickerBaseIntentKey";
    public static final String LAST_PRICE_INTENT_KEY = "com.talvidor.library.broker.common.order.v2.manager.lastPriceIntentKey";

    /**
     * Either value may be null; a null value is left out of the bundle, and the empty bundle still
     * goes into setArguments.
     */
    public static Bundle getBundleFrom(TickerBase mTickerBase, String lastPrice) {
        Bundle bundle = new Bundle();
        if (mTickerBase != null) {
            bundle.putSerializable(M_TICKER_BASE_INTENT_KEY, mTickerBase);
        }
        if (lastPrice != null) {
            bundle.putString(LAST_PRICE_INTENT_KEY, lastPrice);
        }
        return bundle;
    }
}

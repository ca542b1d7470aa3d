/*
 * Creates FinanceDetailListFragment instances whose arguments carry a TickerKey and an int finance
 * type, and bind copies them back into the fragment. The key goes to setCallback and the type to
 * setPageIndex. Both key strings equal those in FinanceCustomDetailListFragmentLauncher, so
 * bundles from either launcher have the same layout.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;

public final class FinanceDetailListFragmentLauncher {
    public static final String TICKER_KEY_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.tickerKeyIntentKey";
    public static final String FINANCE_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeTypeIntentKey";

    public static void bind(FinanceDetailListFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        // A missing or null ticker key skips setCallback and leaves the fragment's current value.
        if (arguments.containsKey(TICKER_KEY_INTENT_KEY) && arguments.getSerializable(TICKER_KEY_INTENT_KEY) != null) {
            target.setCallback((TickerKey) arguments.getSerializable(TICKER_KEY_INTENT_KEY));
        }
        if (arguments.containsKey(FINANCE_TYPE_INTENT_KEY) ) {
            target.setPageIndex(arguments.getInt(FINANCE_TYPE_INTENT_KEY));
        }
    }

    public static FinanceDetailListFragment newInstance(TickerKey commonAdapter, int financeType) {
        FinanceDetailListFragment fragment = new FinanceDetailListFragment();
        fragment.setArguments(getBundleFrom(commonAdapter, financeType));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerKey commonAdapter, int financeType) {
        Bundle bundle = new Bundle();
        // Passing null for commonAdapter leaves TICKER_KEY_INTENT_KEY out. For example,
        // getBundleFrom(null, 1) holds only the finance type 1, so bind calls only
        // setPageIndex(1).
        if (commonAdapter != null) {
            bundle.putSerializable(TICKER_KEY_INTENT_KEY, commonAdapter);
        }
        bundle.putInt(FINANCE_TYPE_INTENT_KEY, financeType);
        return bundle;
    }
}

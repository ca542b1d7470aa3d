/*
 * Builds FinanceCustomDetailListFragment instances whose arguments hold a serializable TickerKey
 * and an int finance type, and bind restores both. newInstance delegates to getBundleFrom, so the
 * bundle layout is defined in one place. bind reads the same two keys and hands the ticker key to
 * setCommonAdapter and the type to setFinanceType.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;

public final class FinanceCustomDetailListFragmentLauncher {
    public static final String TICKER_KEY_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.tickerKeyIntentKey";
    public static final String FINANCE_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeTypeIntentKey";

    public static void bind(FinanceCustomDetailListFragment target) {
        Bundle arguments = target.getArguments();
        if (arguments == null) {
            return;
        }
        // The null check after containsKey skips the cast and setter when the key is absent or
        // maps to null.
        if (arguments.containsKey(TICKER_KEY_INTENT_KEY) && arguments.getSerializable(TICKER_KEY_INTENT_KEY) != null) {
            target.setCommonAdapter((TickerKey) arguments.getSerializable(TICKER_KEY_INTENT_KEY));
        }
        if (arguments.containsKey(FINANCE_TYPE_INTENT_KEY) ) {
            target.setFinanceType(arguments.getInt(FINANCE_TYPE_INTENT_KEY));
        }
    }

    public static FinanceCustomDetailListFragment newInstance(TickerKey commonAdapter, int financeType) {
        FinanceCustomDetailListFragment fragment = new FinanceCustomDetailListFragment();
        fragment.setArguments(getBundleFrom(commonAdapter, financeType));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerKey commonAdapter, int financeType) {
        Bundle bundle = new Bundle();
        // A null TickerKey is left out of the bundle, while the finance type is always written, so
        // bind always finds FINANCE_TYPE_INTENT_KEY for fragments made here.
        if (commonAdapter != null) {
            bundle.putSerializable(TICKER_KEY_INTENT_KEY, commonAdapter);
        }
        bundle.putInt(FINANCE_TYPE_INTENT_KEY, financeType);
        return bundle;
    }
}

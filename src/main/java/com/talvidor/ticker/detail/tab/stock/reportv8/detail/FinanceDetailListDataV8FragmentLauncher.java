/*
 * Stores a TickerKey and two ints in the arguments of a new FinanceDetailListDataV8Fragment, then
 * hands them back to the fragment. newInstance builds the bundle through getBundleFrom. bind,
 * called with the fragment, routes the key to setTickerKey, the table type to setReportType and
 * the show type to setSubmitter. The key strings are identical to those of
 * FinanceDetailListDataV8ActivityLauncher, so both launchers use the same names.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.os.Bundle;

import com.talvidor.commonmodule.config2.TickerKey;

public final class FinanceDetailListDataV8FragmentLauncher {
    public static final String TICKER_KEY_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.tickerKeyIntentKey";
    public static final String FINANCE_TABLE_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeTableTypeIntentKey";
    public static final String FINANCE_SHOW_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeShowTypeIntentKey";

    public static void bind(FinanceDetailListDataV8Fragment target) {
        Bundle arguments = target.getArguments();
        // Arguments are null for a fragment that never had setArguments called, for instance one
        // constructed directly; bind then leaves all three fields unchanged.
        if (arguments == null) {
            return;
        }
        // A missing or null ticker key skips the cast and setTickerKey, leaving the fragment's
        // current key.
        if (arguments.containsKey(TICKER_KEY_INTENT_KEY) && arguments.getSerializable(TICKER_KEY_INTENT_KEY) != null) {
            target.setTickerKey((TickerKey) arguments.getSerializable(TICKER_KEY_INTENT_KEY));
        }
        // Example: newInstance(key, 2, 5) stores table type 2 and show type 5, so bind calls
        // setReportType(2), then setSubmitter(5).
        if (arguments.containsKey(FINANCE_TABLE_TYPE_INTENT_KEY) ) {
            target.setReportType(arguments.getInt(FINANCE_TABLE_TYPE_INTENT_KEY));
        }
        if (arguments.containsKey(FINANCE_SHOW_TYPE_INTENT_KEY) ) {
            target.setSubmitter(arguments.getInt(FINANCE_SHOW_TYPE_INTENT_KEY));
        }
    }

    /**
     * sectionIndex is stored under the table-type key and rowIndex under the show-type key.
     */
    public static FinanceDetailListDataV8Fragment newInstance(TickerKey tickerKey, int sectionIndex, int rowIndex) {
        FinanceDetailListDataV8Fragment fragment = new FinanceDetailListDataV8Fragment();
        fragment.setArguments(getBundleFrom(tickerKey, sectionIndex, rowIndex));
        return fragment;
    }

    public static Bundle getBundleFrom(TickerKey tickerKey, int sectionIndex, int rowIndex) {
        Bundle bundle = new Bundle();
        // Only the ticker key is optional. Both ints are written every time, so bind always calls
        // setReportType and setSubmitter for fragments made by newInstance, even with a null key.
        if (tickerKey != null) {
            bundle.putSerializable(TICKER_KEY_INTENT_KEY, tickerKey);
        }
        bundle.putInt(FINANCE_TABLE_TYPE_INTENT_KEY, sectionIndex);
        bundle.putInt(FINANCE_SHOW_TYPE_INTENT_KEY, rowIndex);
        return bundle;
    }
}

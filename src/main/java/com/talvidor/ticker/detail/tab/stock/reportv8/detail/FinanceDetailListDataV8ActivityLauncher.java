/*
 * Passes a TickerKey and two ints to FinanceDetailListDataV8Activity through intent extras.
 * getIntentFrom writes them and startActivity launches that intent from a Context. bind, called
 * with the running activity, hands the values to setDataAdapter, setSectionIndex and setRowIndex.
 * The key strings equal those in FinanceDetailListDataV8FragmentLauncher, so activity extras and
 * fragment arguments use the same names.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail;

import android.content.Context;
import android.content.Intent;

import com.talvidor.commonmodule.config2.TickerKey;

public final class FinanceDetailListDataV8ActivityLauncher {
    public static final String TICKER_KEY_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.tickerKeyIntentKey";
    public static final String FINANCE_TABLE_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeTableTypeIntentKey";
    public static final String FINANCE_SHOW_TYPE_INTENT_KEY = "com.talvidor.ticker.detail.tab.stock.reportv8.detail.financeShowTypeIntentKey";

    public static void bind(FinanceDetailListDataV8Activity target) {
        if (target == null) {
            return;
        }
        // Each extra is checked on its own, so an intent built elsewhere with only some extras
        // sets only the matching fields.
        Intent intent = target.getIntent();
        if (intent.hasExtra(TICKER_KEY_INTENT_KEY) && intent.getSerializableExtra(TICKER_KEY_INTENT_KEY) != null) {
            target.setDataAdapter((TickerKey) intent.getSerializableExtra(TICKER_KEY_INTENT_KEY));
        }
        if (intent.hasExtra(FINANCE_TABLE_TYPE_INTENT_KEY)) {
            // Because hasExtra has already confirmed the key, the 0 default applies only if the
            // stored value is not an int. For example, an intent built with section 3 and row 7
            // yields setSectionIndex(3) and then setRowIndex(7).
            target.setSectionIndex(intent.getIntExtra(FINANCE_TABLE_TYPE_INTENT_KEY, 0));
        }
        if (intent.hasExtra(FINANCE_SHOW_TYPE_INTENT_KEY)) {
            target.setRowIndex(intent.getIntExtra(FINANCE_SHOW_TYPE_INTENT_KEY, 0));
        }
    }

    public static Intent getIntentFrom(Context target, TickerKey dataAdapter, int sectionIndex, int rowIndex) {
        Intent intent = new Intent(target, FinanceDetailListDataV8Activity.class);
        // A null TickerKey is omitted, but both ints are always written, so bind sets both indexes
        // for intents made here.
        if (dataAdapter != null) {
            intent.putExtra(TICKER_KEY_INTENT_KEY, dataAdapter);
        }
        intent.putExtra(FINANCE_TABLE_TYPE_INTENT_KEY, sectionIndex);
        intent.putExtra(FINANCE_SHOW_TYPE_INTENT_KEY, rowIndex);
        return intent;
    }

    public static void startActivity(Context target, TickerKey dataAdapter, int sectionIndex, int rowIndex) {
        // A null context makes this a no-op instead of building an intent.
        if (target == null) {
            return;
        }
        target.startActivity(getIntentFrom(target, dataAdapter, sectionIndex, rowIndex));
    }
}

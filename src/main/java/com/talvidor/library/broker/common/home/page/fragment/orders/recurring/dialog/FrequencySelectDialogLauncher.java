/*
 * Creates a FrequencySelectDialog carrying an optional Frequency selection and a boolean flag, and
 * reads both back in bind. The selection follows the skip-if-null rule of the other launchers, but
 * the flag is always written, so every Bundle built here holds it.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.Frequency;

public final class FrequencySelectDialogLauncher {
    public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";
    public static final String SUPPORT_EVERY_MARKET_DAY_D_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.supportEveryMarketDayDIntentKey";

    public static void bind(FrequencySelectDialog t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(CUR_SELECT_INTENT_KEY) && arguments.getSerializable(CUR_SELECT_INTENT_KEY) == null) {
        } else if (arguments.containsKey(CUR_SELECT_INTENT_KEY)) {
            t.setSelected((Frequency)arguments.getSerializable(CUR_SELECT_INTENT_KEY));
        }
        // A primitive boolean can't be null, so only presence is checked, and that check passes
        // for every Bundle from getBundleFrom. The value is passed to setIncludeCustom.
        if (arguments.containsKey(SUPPORT_EVERY_MARKET_DAY_D_INTENT_KEY)) {
            t.setIncludeCustom(arguments.getBoolean(SUPPORT_EVERY_MARKET_DAY_D_INTENT_KEY));
        }
    }

    public static FrequencySelectDialog newInstance(Frequency selected, boolean supportEveryMarketDayD) {
        FrequencySelectDialog dialog = new FrequencySelectDialog();
        dialog.setArguments(getBundleFrom(selected, supportEveryMarketDayD));
        return dialog;
    }

    public static Bundle getBundleFrom(Frequency selected, boolean supportEveryMarketDayD) {
        Bundle bundle = new Bundle();
        if (selected != null) {
            bundle.putSerializable(CUR_SELECT_INTENT_KEY, selected);
        }

        // Written even when false, so bind always sets the dialog's flag instead of leaving its
        // previous value.
        bundle.putBoolean(SUPPORT_EVERY_MARKET_DAY_D_INTENT_KEY, supportEveryMarketDayD);
        return bundle;
    }
}

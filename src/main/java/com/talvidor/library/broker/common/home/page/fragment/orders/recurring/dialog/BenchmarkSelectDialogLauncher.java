/*
 * Hands an IndexType selection to a BenchmarkSelectDialog: newInstance stores it in the dialog's
 * arguments through getBundleFrom, and bind sets it back with setSelectedBenchmark.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.IndexType;

public final class BenchmarkSelectDialogLauncher {
    public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";

    public static void bind(BenchmarkSelectDialog t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }

        // Only a present, non-null value reaches setSelectedBenchmark; a missing key or a stored
        // null leaves the dialog's current value in place.
        if (arguments.containsKey(CUR_SELECT_INTENT_KEY) && arguments.getSerializable(CUR_SELECT_INTENT_KEY) == null) {
        } else if (arguments.containsKey(CUR_SELECT_INTENT_KEY)) {
            t.setSelectedBenchmark((IndexType)arguments.getSerializable(CUR_SELECT_INTENT_KEY));
        }
    }

    public static BenchmarkSelectDialog newInstance(IndexType selected) {
        BenchmarkSelectDialog dialog = new BenchmarkSelectDialog();
        dialog.setArguments(getBundleFrom(selected));
        return dialog;
    }

    public static Bundle getBundleFrom(IndexType selected) {
        Bundle bundle = new Bundle();
        // newInstance(null) yields an empty Bundle rather than no Bundle, so bind gets past its
        // null check but sets nothing.
        if (selected != null) {
            bundle.putSerializable(CUR_SELECT_INTENT_KEY, selected);
        }

        return bundle;
    }
}

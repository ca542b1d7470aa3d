/*
 * Passes a MovingAverageType selection into an AverageSelectDialog through its arguments Bundle:
 * newInstance stores it under one key via getBundleFrom, and bind later hands it to
 * setSelectedOption.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog;

import android.os.Bundle;

import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.MovingAverageType;

public final class AverageSelectDialogLauncher {
    public static final String CUR_SELECT_INTENT_KEY = "com.talvidor.library.broker.common.home.page.fragment.orders.recurring.dialog.curSelectIntentKey";

    /**
     * Returns without changes when the dialog has no arguments. A stored non-null value is cast
     * back to MovingAverageType, so a value of another type under this key throws
     * ClassCastException.
     */
    public static void bind(AverageSelectDialog t) {
        Bundle arguments = t.getArguments();
        if (arguments == null) {
            return;
        }

        // With no selection stored, setSelectedOption is never called, so the dialog starts from its
        // own default rather than a null type.
        if (arguments.containsKey(CUR_SELECT_INTENT_KEY) && arguments.getSerializable(CUR_SELECT_INTENT_KEY) == null) {
        } else if (arguments.containsKey(CUR_SELECT_INTENT_KEY)) {
            t.setSelectedOption((MovingAverageType)arguments.getSerializable(CUR_SELECT_INTENT_KEY));
        }
    }

    public static AverageSelectDialog newInstance(MovingAverageType selected) {
        AverageSelectDialog dialog = new AverageSelectDialog();
        dialog.setArguments(getBundleFrom(selected));
        return dialog;
    }

    public static Bundle getBundleFrom(MovingAverageType selected) {
        Bundle bundle = new Bundle();
        // A null selection writes no key, giving an empty Bundle that bind reads as no selection.
        if (selected != null) {
            bundle.putSerializable(CUR_SELECT_INTENT_KEY, selected);
        }

        return bundle;
    }
}

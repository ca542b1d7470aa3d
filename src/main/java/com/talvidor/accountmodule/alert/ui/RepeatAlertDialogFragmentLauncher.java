/*
 * Carries a selected position into a RepeatAlertDialogFragment through its arguments Bundle.
 * newInstance stores the int under one key, and bind later reads it back and passes it to
 * setSelectedIndex.
 */
package com.talvidor.accountmodule.alert.ui;

import android.os.Bundle;

public final class RepeatAlertDialogFragmentLauncher {
    public static final String POSITION_INTENT_KEY = "com.talvidor.accountmodule.alert.ui.positionIntentKey";

    /**
     * If there are no arguments or the key is missing, this returns without calling
     * setSelectedIndex, so the fragment keeps its own default.
     */
    public static void bind(RepeatAlertDialogFragment target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }
        if (extras.containsKey(POSITION_INTENT_KEY)) {
            target.setSelectedIndex(extras.getInt(POSITION_INTENT_KEY));
        }
    }

    public static RepeatAlertDialogFragment newInstance(int position) {
        RepeatAlertDialogFragment target = new RepeatAlertDialogFragment();
        Bundle bundle = getBundleFrom(position);
        target.setArguments(bundle);
        return target;
    }

    public static Bundle getBundleFrom(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION_INTENT_KEY, position);
        return bundle;
    }
}

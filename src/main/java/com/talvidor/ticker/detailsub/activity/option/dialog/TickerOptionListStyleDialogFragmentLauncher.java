/*
 * Carries an optional asFragment flag for TickerOptionListStyleDialogFragment in its arguments.
 * newInstance(boolean) writes the flag and bind copies it into the field. The no-argument
 * factories leave it at false.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.os.Bundle;

/**
 * launcher of com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionListStyleDialogFragment
 */
public final class TickerOptionListStyleDialogFragmentLauncher {
    public static final String IS_AS_FRAGMENT_INTENT_KEY = "isAsFragment";

    public static void bind(TickerOptionListStyleDialogFragment target) {
        Bundle _arguments = target.getArguments();
        if (_arguments == null) {
            return;
        }
        // Only a present key changes the field; a missing key leaves whatever value it already
        // holds.
        if (_arguments.containsKey(IS_AS_FRAGMENT_INTENT_KEY)) {
            target.asFragment = _arguments.getBoolean(IS_AS_FRAGMENT_INTENT_KEY);
        }
    }

    public static TickerOptionListStyleDialogFragment newInstance(boolean isAsFragment) {
        TickerOptionListStyleDialogFragment fragment_ = new TickerOptionListStyleDialogFragment();
        Bundle bundle = getBundleFrom(isAsFragment);
        fragment_.setArguments(bundle);
        return fragment_;
    }

    public static Bundle getBundleFrom(boolean isAsFragment) {
        Bundle bundle_ = new Bundle();
        bundle_.putBoolean(IS_AS_FRAGMENT_INTENT_KEY, isAsFragment);
        return bundle_;
    }

    /**
     * Returns a dialog with no arguments, so bind returns at once.
     */
    public static TickerOptionListStyleDialogFragment newInstance() {
        return new TickerOptionListStyleDialogFragment();
    }

    public static Bundle getBundleFrom() {
        return new Bundle();
    }
}

/*
 * Moves an optional asFragment flag for TickerOptionDeliverablesDialogFragment through fragment
 * arguments. newInstance(boolean) stores it and bind copies it back into the field. Dialogs made
 * by the no-argument factory carry no key and keep false.
 */
package com.talvidor.ticker.detailsub.activity.option.dialog;

import android.os.Bundle;

/**
 * launcher of com.talvidor.ticker.detailsub.activity.option.dialog.TickerOptionDeliverablesDialogFragment
 */
public final class TickerOptionDeliverablesDialogFragmentLauncher {
    public static final String IS_AS_FRAGMENT_INTENT_KEY = "isAsFragment";

    public static void bind(TickerOptionDeliverablesDialogFragment target) {
        Bundle _arguments = target.getArguments();
        if (_arguments == null) {
            return;
        }
        // Without this check an absent key would force the field to false through getBoolean's
        // default.
        if (_arguments.containsKey(IS_AS_FRAGMENT_INTENT_KEY)) {
            target.asFragment = _arguments.getBoolean(IS_AS_FRAGMENT_INTENT_KEY);
        }
    }

    public static TickerOptionDeliverablesDialogFragment newInstance(boolean isAsFragment) {
        TickerOptionDeliverablesDialogFragment fragment_ = new TickerOptionDeliverablesDialogFragment();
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
     * No argument Bundle is attached here, so bind exits early.
     */
    public static TickerOptionDeliverablesDialogFragment newInstance() {
        return new TickerOptionDeliverablesDialogFragment();
    }

    public static Bundle getBundleFrom() {
        return new Bundle();
    }
}

/*
 * Carries a ScreenerMultipleParams through the argument Bundle of ScreenerMultipleSelectDialog:
 * newInstance stores it via getBundleFrom, and bind later hands it to setParams.
 */
package com.talvidor.marketmodule.screener.common.dialog.multiple;

import android.os.Bundle;

public final class ScreenerMultipleSelectDialogLauncher {

    public static final String SCREENER_MULTIPLE_PARAMS_INTENT_KEY = "com.talvidor.marketmodule.screener.common.dialog.multiple.screenerMultipleParamsIntentKey";

    /**
     * Returns early when there are no arguments, and a missing or null entry means setParams is
     * never called.
     */
    public static void bind(ScreenerMultipleSelectDialog target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        // The cast expects the stored Serializable to be a ScreenerMultipleParams, which holds for
        // every Bundle that getBundleFrom builds.
        if (extras.containsKey(SCREENER_MULTIPLE_PARAMS_INTENT_KEY) && extras.getSerializable(SCREENER_MULTIPLE_PARAMS_INTENT_KEY) != null) {
            target.setParams((ScreenerMultipleParams) extras.getSerializable(SCREENER_MULTIPLE_PARAMS_INTENT_KEY));
        }
    }

    public static ScreenerMultipleSelectDialog newInstance(ScreenerMultipleParams screenerMultipleParams) {
        ScreenerMultipleSelectDialog dialog = new ScreenerMultipleSelectDialog();
        dialog.setArguments(ScreenerMultipleSelectDialogLauncher.getBundleFrom(screenerMultipleParams));
        return dialog;
    }

    public static Bundle getBundleFrom(ScreenerMultipleParams screenerMultipleParams) {
        Bundle bundle = new Bundle();
        // Null params produce an empty Bundle rather than a null entry.
        if (screenerMultipleParams != null) {
            bundle.putSerializable(SCREENER_MULTIPLE_PARAMS_INTENT_KEY, screenerMultipleParams);
        }

        return bundle;
    }

}

/*
 * Moves a ScreenerRangeParams into ScreenerRangeSelectDialog through its argument Bundle.
 * newInstance attaches the Bundle from getBundleFrom, and bind, run on the dialog, passes the
 * stored value to setRangeConfig.
 */
package com.talvidor.marketmodule.screener.common.dialog.range;

import android.os.Bundle;

public final class ScreenerRangeSelectDialogLauncher {

    public static final String SCREENER_RANGE_PARAMS_INTENT_KEY = "com.talvidor.marketmodule.screener.common.dialog.range.screenerRangeParamsIntentKey";

    /**
     * With no arguments at all, bind returns without touching the dialog.
     */
    public static void bind(ScreenerRangeSelectDialog target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        // A missing or null entry skips setRangeConfig, so the dialog keeps its own value.
        if (extras.containsKey(SCREENER_RANGE_PARAMS_INTENT_KEY) && extras.getSerializable(SCREENER_RANGE_PARAMS_INTENT_KEY) != null) {
            target.setRangeConfig((ScreenerRangeParams) extras.getSerializable(SCREENER_RANGE_PARAMS_INTENT_KEY));
        }
    }

    public static ScreenerRangeSelectDialog newInstance(ScreenerRangeParams screenerRangeParams) {
        ScreenerRangeSelectDialog dialog = new ScreenerRangeSelectDialog();
        dialog.setArguments(ScreenerRangeSelectDialogLauncher.getBundleFrom(screenerRangeParams));
        return dialog;
    }

    /**
     * The params are written only when non-null, so a null argument yields an empty Bundle. Both
     * sides use the same key constant, so the value round-trips.
     */
    public static Bundle getBundleFrom(ScreenerRangeParams screenerRangeParams) {
        Bundle bundle = new Bundle();
        if (screenerRangeParams != null) {
            bundle.putSerializable(SCREENER_RANGE_PARAMS_INTENT_KEY, screenerRangeParams);
        }

        return bundle;
    }

}

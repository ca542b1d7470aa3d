/*
 * Packs an OptionMapParams into the argument Bundle of ScreenerMapSelectDialog and unpacks it
 * again. newInstance builds the dialog with the Bundle from getBundleFrom, and bind, called on the
 * dialog, reads the value back through setScreenerOptionMapParams.
 */
package com.talvidor.marketmodule.screener.common.dialog.map;

import android.os.Bundle;

import com.talvidor.marketmodule.screener.common.model2.OptionMapParams;

public final class ScreenerMapSelectDialogLauncher {

    public static final String SCREENER_OPTION_MAP_PARAMS_INTENT_KEY = "com.talvidor.marketmodule.screener.common.dialog.map.screenerOptionMapParamsIntentKey";

    /**
     * Does nothing when the dialog has no arguments or the entry is missing or null, so the dialog
     * keeps whatever params it already had.
     */
    public static void bind(ScreenerMapSelectDialog target) {
        Bundle extras = target.getArguments();
        if (extras == null) {
            return;
        }

        if (extras.containsKey(SCREENER_OPTION_MAP_PARAMS_INTENT_KEY) && extras.getSerializable(SCREENER_OPTION_MAP_PARAMS_INTENT_KEY) != null) {
            target.setScreenerOptionMapParams((OptionMapParams) extras.getSerializable(SCREENER_OPTION_MAP_PARAMS_INTENT_KEY));
        }
    }

    public static ScreenerMapSelectDialog newInstance(OptionMapParams screenerOptionParams) {
        ScreenerMapSelectDialog dialog = new ScreenerMapSelectDialog();
        dialog.setArguments(ScreenerMapSelectDialogLauncher.getBundleFrom(screenerOptionParams));
        return dialog;
    }

    public static Bundle getBundleFrom(OptionMapParams screenerOptionParams) {
        Bundle bundle = new Bundle();
        // A null params object leaves the Bundle empty, which bind then treats as nothing to set.
        if (screenerOptionParams != null) {
            bundle.putSerializable(SCREENER_OPTION_MAP_PARAMS_INTENT_KEY, screenerOptionParams);
        }

        return bundle;
    }

}

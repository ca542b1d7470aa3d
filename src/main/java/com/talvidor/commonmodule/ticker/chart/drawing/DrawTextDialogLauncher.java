/*
 * Carries the initial text of a DrawTextDialog through its fragment arguments: newInstance stores
 * it under DRAW_TEXT_INTENT_KEY, and bind reads it back into the dialog.
 */
package com.talvidor.commonmodule.ticker.chart.drawing;

import android.os.Bundle;

public final class DrawTextDialogLauncher {

    public static final String DRAW_TEXT_INTENT_KEY = "com.talvidor.commonmodule.ticker.chart.drawing.drawTextIntentKey";

    public static void bind(DrawTextDialog fragment) {
        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            return;
        }
        if (arguments.containsKey(DRAW_TEXT_INTENT_KEY) && arguments.getString(DRAW_TEXT_INTENT_KEY) != null) {
            fragment.setInitialText(arguments.getString(DRAW_TEXT_INTENT_KEY));
        }
    }

    public static DrawTextDialog newInstance(String initValue) {
        DrawTextDialog fragment = new DrawTextDialog();
        fragment.setArguments(getBundleFrom(initValue));
        return fragment;
    }

    /**
     * A null value leaves the key out of the bundle, so bind then leaves the dialog's initial text
     * unchanged.
     */
    public static Bundle getBundleFrom(String initValue) {
        Bundle result = new Bundle();
        if (initValue != null) {
            result.putString(DRAW_TEXT_INTENT_KEY, initValue);
        }
        return result;
    }

}

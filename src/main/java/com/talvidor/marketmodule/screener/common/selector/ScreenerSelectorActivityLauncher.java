/*
 * Builds the Intent that opens ScreenerSelectorActivity with an optional "source" string, and
 * copies that string back into the activity through bind.
 */
package com.talvidor.marketmodule.screener.common.selector;

import android.content.Context;
import android.content.Intent;

public final class ScreenerSelectorActivityLauncher {

    public static final String M_SOURCE_INTENT_KEY = "source";


    /**
     * Does nothing for a null target. It copies the source only when the extra is present and not
     * null, so the activity keeps its default otherwise.
     */
    public static void bind(ScreenerSelectorActivity target) {
        if (target == null) return;
        Intent intent = target.getIntent();


        if (intent.hasExtra(M_SOURCE_INTENT_KEY) && (intent.getStringExtra(M_SOURCE_INTENT_KEY) != null)) {
            target.setMSource(intent.getStringExtra(M_SOURCE_INTENT_KEY));
        }
    }

    public static Intent getIntentFrom(Context context, String source) {
        Intent intent = new Intent(context, ScreenerSelectorActivity.class);

        // A null source is left out of the Intent entirely.
        if (source != null) {
            intent.putExtra(M_SOURCE_INTENT_KEY, source);
        }
        return intent;
    }


    public static void startActivity(Context context, String source) {
        // A null context is ignored and nothing is started.
        if (context == null) return;
        Intent intent = getIntentFrom(context, source);
        context.startActivity(intent);
    }

}

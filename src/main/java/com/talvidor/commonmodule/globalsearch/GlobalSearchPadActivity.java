package com.talvidor.commonmodule.globalsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The global search as the pad's entry points open it: the same screen, started from any context
 * with an optional source ("source_id", see ModuleConstants.MessageTypes.MessageType).
 */
public class GlobalSearchPadActivity extends GlobalSearchActivity {

    public static void start(Context context) {
        startWithSource(context, null);
    }

    public static void startWithSource(Context context, String sourceId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GlobalSearchPadActivity.class);
        if (sourceId != null) {
            intent.putExtra("source_id", sourceId);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

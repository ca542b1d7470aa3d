package com.talvidor.networkapi.logging;

import android.content.SharedPreferences;

public final class EditorHelper {

    private EditorHelper() {
    }

    /**
     * Writes the editor's changes in the background; null is ignored.
     */
    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}

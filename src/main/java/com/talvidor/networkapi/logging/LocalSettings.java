/*
 * Keeps ints in the "local_settings" SharedPreferences file, opened lazily with the context from
 * AppSettings, which must be initialised first. Writes go through one shared editor that putInt
 * creates and apply flushes and then drops.
 */
package com.talvidor.networkapi.logging;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-key local values in a preferences file of their own, apart from AppSettings.
 */
public final class LocalSettings {

    private static final LocalSettings INSTANCE = new LocalSettings();

    private SharedPreferences preferences;
    /**
     * The pending editor, or null when no change is waiting; it is only touched under the instance
     * lock.
     */
    private SharedPreferences.Editor editor;

    public static LocalSettings getInstance() {
        return INSTANCE;
    }

    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            preferences = AppSettings.getInstance().getContext().getSharedPreferences("local_settings", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public synchronized void putInt(String key, int value) {
        if (editor == null) {
            editor = prefs().edit();
        }
        editor.putInt(key, value);
        // Applying immediately means each putInt is written on its own, and no editor is left
        // pending once this call returns.
        apply();
    }

    /**
     * Writes out what was put since the last apply.
     */
    public synchronized void apply() {
        if (editor != null) {
            editor.apply();
            // Dropping the editor makes the next putInt start a fresh edit, so apply does nothing
            // when it is called with no pending change.
            editor = null;
        }
    }
}

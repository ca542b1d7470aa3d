package com.talvidor.accountmodule.settings.view;

/**
 * A settings row whose value is picked from a list.
 */
public class ListPreferenceView {

    /**
     * Told the preference key and the value picked for it.
     */
    public interface OnValueSelectedListener {
        void onValueSelected(String key, CharSequence value);
    }
}

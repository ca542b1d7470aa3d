package com.talvidor.core.utils;

import android.text.Editable;
import android.widget.EditText;

/**
 * Small helpers for input fields.
 */
public class EditTextUtils {

    /**
     * Puts the cursor after the last character of the field's text.
     */
    public static void setSelectionToEnd(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        editText.setSelection(text == null ? 0 : text.length());
    }
}

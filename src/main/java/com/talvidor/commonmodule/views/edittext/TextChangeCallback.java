/*
 * Receives an index, the changed Editable and its text as a string.
 */
package com.talvidor.commonmodule.views.edittext;

import android.text.Editable;

public interface TextChangeCallback {
    void textChanged(int index, Editable s, String contentStr);
}

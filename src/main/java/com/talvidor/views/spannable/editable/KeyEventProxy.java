package com.talvidor.views.spannable.editable;

import android.text.Editable;
import android.view.KeyEvent;

/**
 * Gets an editor's key events before the editor does.
 */
public interface KeyEventProxy {

    /**
     * Returns true when the event was handled and the editor must not handle it too.
     */
    boolean onKeyEvent(KeyEvent event, Editable text);
}

/*
 * Notified with true when a keyboard is shown and false when it is hidden.
 */
package com.talvidor.commonmodule.views.edittext;

public interface KeyboardVisibleListener {
    void onKeyboardVisibleChange(boolean isShow);
}

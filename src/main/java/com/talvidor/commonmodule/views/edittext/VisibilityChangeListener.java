/*
 * Notified with true when something becomes shown and false when it is hidden.
 */
package com.talvidor.commonmodule.views.edittext;

public interface VisibilityChangeListener {
    void onVisibilityChanged(boolean isShow);
}

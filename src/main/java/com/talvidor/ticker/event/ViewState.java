/*
 * Pairs a view with checked and enabled flags. The two-argument constructor leaves enabled false.
 */
package com.talvidor.ticker.event;

import android.view.View;

public class ViewState {
    public boolean checked;
    public boolean enabled;
    public View view;

    public ViewState(View view, boolean checked) {
        this(view, checked, false);
    }

    public ViewState(View view, boolean checked, boolean enabled) {
        this.checked = checked;
        this.enabled = enabled;
        this.view = view;
    }
}

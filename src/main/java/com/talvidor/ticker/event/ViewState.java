package com.talvidor.ticker.event;

import android.view.View;

public class ViewState {
    public boolean checked;
    public boolean enabled;
    public View view;

    /**
     * The boolean sets checked, not enabled. enabled is left false.
     */
    public ViewState(View view, boolean z) {
        this(view, z, false);
    }

    public ViewState(View view, boolean z, boolean z2) {
        this.checked = z;
        this.enabled = z2;
        this.view = view;
    }
}

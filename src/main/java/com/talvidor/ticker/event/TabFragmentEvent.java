package com.talvidor.ticker.event;

import androidx.fragment.app.Fragment;

/**
 * Hands a tab's fragment to the ticker page once the tab exists.
 */
public class TabFragmentEvent {
    public final Fragment fragment;

    public TabFragmentEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}

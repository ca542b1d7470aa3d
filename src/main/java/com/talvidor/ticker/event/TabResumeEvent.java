package com.talvidor.ticker.event;

import androidx.fragment.app.Fragment;

/**
 * Posted by a ticker tab when it becomes the shown tab.
 */
public class TabResumeEvent {
    public final Fragment fragment;

    public TabResumeEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}

package com.talvidor.commonmodule.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off, for lists laid out inside
 * another scrolling view (bid/ask rows, alert lists).
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    private final boolean scrollEnabled;

    public ScrollLinearLayoutManager(Context context) {
        this(context, true);
    }

    public ScrollLinearLayoutManager(Context context, boolean scrollEnabled) {
        super(context);
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}

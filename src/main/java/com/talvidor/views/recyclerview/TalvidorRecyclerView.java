/*
 * A RecyclerView subclass that adds no behaviour of its own; each of its three constructors passes
 * its arguments unchanged to the matching RecyclerView constructor.
 */
package com.talvidor.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's RecyclerView for layouts; it behaves as the library's.
 */
public class TalvidorRecyclerView extends RecyclerView {

    public TalvidorRecyclerView(Context context) {
        super(context);
    }

    public TalvidorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalvidorRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

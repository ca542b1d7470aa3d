/*
 * Caps a RecyclerView's height at android:maxHeight, read once in the constructors: onMeasure
 * replaces the parent's height spec with AT_MOST that many pixels, so with an auto-measuring
 * layout manager the list wraps short content and scrolls beyond the cap.
 */
package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that grows with its rows up to a maximum height (android:maxHeight in the layout)
 * and scrolls beyond it, like MaxHeightListView.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Integer.MAX_VALUE means uncapped, which the one-argument constructor keeps.
     */
    private int customMaxHeight = Integer.MAX_VALUE;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeight(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMaxHeight(context, attrs);
    }

    private void readMaxHeight(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // dp and sp values come back as whole pixels; a missing attribute keeps the list uncapped.
        customMaxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (customMaxHeight != Integer.MAX_VALUE) {
            heightSpec = MeasureSpec.makeMeasureSpec(customMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}

/*
 * Caps a ListView's height at android:maxHeight, read once in the constructors: onMeasure swaps
 * the parent's height spec for AT_MOST that many pixels, so the list wraps short content and
 * scrolls past the cap.
 */
package com.talvidor.commonmodule.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that grows with its rows up to a maximum height (android:maxHeight in the layout)
 * and scrolls beyond it. Popups read the maximum to size themselves.
 */
public class MaxHeightListView extends ListView {

    /**
     * Integer.MAX_VALUE means no cap; the one-argument constructor never reads attributes and
     * keeps it.
     */
    private int customMaxHeight = Integer.MAX_VALUE;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readMaxHeight(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readMaxHeight(context, attrs);
    }

    private void readMaxHeight(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.maxHeight});
        // Dimension values such as dp are converted to whole pixels; without the attribute the
        // default keeps the list uncapped.
        customMaxHeight = a.getDimensionPixelSize(0, Integer.MAX_VALUE);
        a.recycle();
    }

    public int getCustomMaxHeight() {
        return customMaxHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customMaxHeight != Integer.MAX_VALUE) {
            // The parent's height spec is dropped, even an exact one, so the cap wins over
            // match_parent or a fixed layout height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(customMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

package com.talvidor.ticker.detail.homepage.totalview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The base of the panels in the quotes tab's total-view area (trade analysis, trade detail, order
 * book by order, NOII): a vertical layout each panel inflates its own content into.
 */
public class TotalViewBaseLayout extends LinearLayout {

    public TotalViewBaseLayout(Context context) {
        this(context, null);
    }

    public TotalViewBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TotalViewBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}

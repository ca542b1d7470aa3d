package com.talvidor.financechats.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * The scrolling root of the finance report tab (fragment_report_800): a NestedScrollView, so the
 * report scrolls inside the ticker page's nested scrolling.
 */
public class TalviDorNestedScrollView extends NestedScrollView {

    public TalviDorNestedScrollView(Context context) {
        super(context);
    }

    public TalviDorNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalviDorNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

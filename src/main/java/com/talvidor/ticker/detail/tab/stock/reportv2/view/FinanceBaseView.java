package com.talvidor.ticker.detail.tab.stock.reportv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base of the report tab's finance cards: a LinearLayout whose subclass inflates its own layout
 * and clears its shown data in onReset.
 */
public abstract class FinanceBaseView extends LinearLayout {

    public FinanceBaseView(Context context) {
        super(context);
    }

    public FinanceBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinanceBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onReset();
}

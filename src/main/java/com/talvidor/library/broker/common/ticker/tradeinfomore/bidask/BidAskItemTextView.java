package com.talvidor.library.broker.common.ticker.tradeinfomore.bidask;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvidor.core.framework.baseui.views.BaseFontTextView;

/**
 * Price or size text of a level-1 bid/ask row. A fit pass may shrink the text, widen it and pad
 * it; resetLayout puts back the size the layout gave and drops the minimum width and padding, so
 * the next layout starts clean.
 */
public class BidAskItemTextView extends BaseFontTextView {
    private float layoutTextSize;

    public BidAskItemTextView(Context context) {
        super(context);
        layoutTextSize = getTextSize();
    }

    public BidAskItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutTextSize = getTextSize();
    }

    public BidAskItemTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutTextSize = getTextSize();
    }

    public void resetLayout() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize);
        setMinWidth(0);
        setPadding(0, 0, 0, 0);
    }
}

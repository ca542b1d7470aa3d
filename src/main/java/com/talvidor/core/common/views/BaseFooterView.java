/*
 * Abstract FrameLayout base for list footers that are handed the CustomRefreshView they belong to.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseFooterView extends FrameLayout {

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each subclass decides what to do with the refresh view it is given.
     */
    public abstract void setCustomRefreshView(CustomRefreshView refreshView);
}

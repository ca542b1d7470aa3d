/*
 * Extends DelayloadLinearLayout so that each size change is reported to one optional listener.
 * onSizeChanged first runs the parent's handling, then passes the new and old width and height on
 * unchanged. With no listener set, only the parent's handling happens. Setting a listener replaces
 * the previous one, and null stops reporting.
 */
package com.talvidor.library.broker.common.order.openorder;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.views.DelayloadLinearLayout;

public class ReSizeListenerLinearLayout extends DelayloadLinearLayout {
    private LinearSizeChangeListener sizeChangeListener;

    public interface LinearSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public ReSizeListenerLinearLayout(Context context) {
        super(context);
    }

    public ReSizeListenerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSizeListenerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeChangeListener(LinearSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.sizeChangeListener != null) {
            this.sizeChangeListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}

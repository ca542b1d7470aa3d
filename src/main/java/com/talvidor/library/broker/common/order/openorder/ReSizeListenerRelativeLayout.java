/*
 * Extends DelayloadRelativeLayout so that each size change is reported to one optional listener.
 * onSizeChanged first runs the parent's handling, then passes the new and old width and height on
 * unchanged. With no listener set, only the parent's handling happens. Setting a listener replaces
 * the previous one, and null stops reporting.
 */
package com.talvidor.library.broker.common.order.openorder;

import android.content.Context;
import android.util.AttributeSet;

import com.talvidor.commonmodule.views.DelayloadRelativeLayout;

public class ReSizeListenerRelativeLayout extends DelayloadRelativeLayout {
    private RelativeSizeChangeListener sizeChangeListener;

    public interface RelativeSizeChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public ReSizeListenerRelativeLayout(Context context) {
        super(context);
    }

    public ReSizeListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSizeListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeChangeListener(RelativeSizeChangeListener listener) {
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

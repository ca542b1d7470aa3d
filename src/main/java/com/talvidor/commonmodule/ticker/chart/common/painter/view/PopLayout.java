/*
 * Reports when the layout is hidden: setVisibility compares the state before and after the change
 * and calls the listener only when VISIBLE becomes INVISIBLE or GONE.
 */
package com.talvidor.commonmodule.ticker.chart.common.painter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Layer over a chart page that shows one pop-up menu at a time; tells its listener when it hides.
 */
public class PopLayout extends LinearLayout {

    private OnPopLayoutHideListener onPopLayoutHideListener;

    public PopLayout(Context context) {
        super(context);
    }

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPopLayoutHideListener(OnPopLayoutHideListener listener) {
        this.onPopLayoutHideListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super changes it, or the earlier state would be lost.
        boolean wasVisible = getVisibility() == View.VISIBLE;
        super.setVisibility(visibility);
        // A repeated GONE, or INVISIBLE to GONE, calls no onHide, since wasVisible is false.
        if (wasVisible && visibility != View.VISIBLE && onPopLayoutHideListener != null) {
            onPopLayoutHideListener.onHide();
        }
    }

    public interface OnPopLayoutHideListener {
        void onHide();
    }
}

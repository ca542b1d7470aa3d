package com.talvidor.views.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The scrolling part of a table header or row. It ignores touches unless setIntercept(true) is
 * called, so rows are moved by the table's layout manager. Every scroll change, from a touch or
 * from code, goes to the listener.
 */
public class TableCustomHorizontalScrollView extends HorizontalScrollView {

    private boolean intercept = false;

    private OnTableScrollListener scrollViewListener;

    public TableCustomHorizontalScrollView(Context context) {
        super(context);
    }

    public TableCustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableCustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(OnTableScrollListener listener) {
        this.scrollViewListener = listener;
    }

    /**
     * Whether this view takes touches and scrolls on its own.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return intercept && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}

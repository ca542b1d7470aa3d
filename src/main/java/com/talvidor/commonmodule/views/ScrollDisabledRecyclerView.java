package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView laid out inside another scrolling view: it never scrolls itself, takes the full
 * height of its rows (when its height is wrap_content) and leaves vertical drags to its parent.
 * Taps still reach the rows.
 */
public class ScrollDisabledRecyclerView extends RecyclerView {

    private boolean disabled = true;

    public ScrollDisabledRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScrollDisabledRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollDisabledRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * true (the default) keeps the list from scrolling; false lets it scroll like any list.
     */
    public void setDisable(boolean disable) {
        this.disabled = disable;
    }

    private void init() {
        setNestedScrollingEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int mode = MeasureSpec.getMode(heightSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // rows get their clicks; scrolling gestures are not taken over
        return !disabled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return !disabled && super.canScrollVertically(direction);
    }
}

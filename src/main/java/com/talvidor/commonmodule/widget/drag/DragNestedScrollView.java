package com.talvidor.commonmodule.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * Scrolling content of a pull-down sheet: once it is scrolled to the top, a further pull down is
 * left to the parent (a DragBottomRelativeLayout) so that the sheet moves instead.
 */
public class DragNestedScrollView extends NestedScrollView {

    private float downY;

    public DragNestedScrollView(Context context) {
        super(context);
    }

    public DragNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getRawY() > downY && !canScrollVertically(-1) && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

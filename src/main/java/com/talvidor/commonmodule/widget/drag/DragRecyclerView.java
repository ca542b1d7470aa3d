package com.talvidor.commonmodule.widget.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows are reordered by dragging (the screens attach an ItemTouchHelper).
 * While a row is dragged the parent is asked not to intercept touches, so a surrounding pager or
 * bottom sheet doesn't steal the gesture.
 */
public class DragRecyclerView extends RecyclerView {

    private boolean dragging;

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called by the drag helper when a drag starts or ends. */
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(dragging);
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dragging && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}

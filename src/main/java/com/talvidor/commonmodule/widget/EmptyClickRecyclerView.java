package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyClickRecyclerView extends RecyclerView {

    private OnTouchInvalidPositionListener touchInvalidListener;

    public EmptyClickRecyclerView(Context context) {
        super(context);
    }

    public EmptyClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyClickRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        touchInvalidListener = listener;
    }

    /**
     * With a listener set, an ACTION_UP that lands on no child is passed to RecyclerView and then
     * reported. Earlier events of that gesture still go to RecyclerView. Without a
     * listener, touches behave normally.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchInvalidListener != null) {
            View childView = findChildViewUnder((int) e.getX(), (int) e.getY());
            if (childView == null && e.getAction() == MotionEvent.ACTION_UP) {
                super.onTouchEvent(e);
                touchInvalidListener.onInvalidTouch();
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    public interface OnTouchInvalidPositionListener {
        void onInvalidTouch();
    }
}

/*
 * Lets a listener claim a gesture at its first touch. On ACTION_DOWN, if the listener returns
 * true, the event is reported as consumed before it reaches the children or this layout's own
 * touch handling.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 自定义View，按下时可由监听拦截触摸事件
 */

public class TouchLinearLayout extends LinearLayout {

    public TouchLinearLayout(Context context) {
        super(context);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnTouchDownListener touchUpListener;
    public interface OnTouchDownListener {
        boolean onTouchDown();
    }
    public void setTouchUpListener(OnTouchDownListener listener){
        touchUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event is checked; later events of the gesture always go through
                // normal dispatch.
                if(touchUpListener != null && touchUpListener.onTouchDown()){
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);

    }
}

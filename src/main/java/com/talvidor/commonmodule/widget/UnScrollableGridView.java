/*
 * Grid that measures all of its rows instead of a scrolling window, so it can sit inside a
 * scrolling parent. An optional listener is told when a touch is released over space that holds no
 * item.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class UnScrollableGridView extends GridView {

    private OnInvalidPositionTouchListener invalidPositionListener;

    public UnScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // 设置不滚动
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The huge AT_MOST height lets the grid take the full height of its rows.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void setOnTouchInvalidPositionListener(OnInvalidPositionTouchListener listener){
        this.invalidPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (invalidPositionListener != null){
            int position = pointToPosition((int) ev.getX(), (int)ev.getY());
            // Only the release over empty space is consumed; other events, including the down
            // event there, still reach normal handling.
            if (position == INVALID_POSITION && ev.getAction() == MotionEvent.ACTION_UP){
                invalidPositionListener.onInvalidPositionTouch();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnInvalidPositionTouchListener{
        void onInvalidPositionTouch();
    }
}

/*
 * Locks a touch gesture to the axis it first moves along by rewriting MotionEvent coordinates in
 * place. DOWN, UP and CANCEL relock both axes. MOVE events pass unchanged until travel from the
 * down point passes the scaled touch slop. After that, one axis unlocks and the other coordinate
 * stays pinned for the rest of the gesture.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchDirectionLocker {
    private float lastY;
    private float lastX;
    private int touchSlop;
    private boolean xAxisLock = false;
    private boolean yAxisLock = false;

    public TouchDirectionLocker(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                lastX = ev.getX();
                reset();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算水平和竖直方向滑动距离
                float y = ev.getY();
                float x = ev.getX();
                float xDistance = Math.abs(x - lastX);
                float yDistance = Math.abs(y - lastY);
                // The two distance tests exclude each other, so at most one axis unlocks and the
                // other stays locked until reset. Example with slop 8: down at (100,100) then a
                // move to (103,112) unlocks vertical, and the event becomes (100,112).
                if (xAxisLock && yAxisLock) {
                    if (xDistance > touchSlop && xDistance > yDistance) {
                        xAxisLock = false;
                    }
                    if (yDistance > touchSlop && xDistance < yDistance) {
                        yAxisLock = false;
                    }
                }
                // 竖直方向解锁后固定x坐标，水平方向解锁后固定y坐标
                if (!yAxisLock) {
                    ev.setLocation(lastX, y);
                    lastY = y;
                }
                if (!xAxisLock) {
                    ev.setLocation(x, lastY);
                    lastX = x;
                }
                break;
        }
    }

    public void reset() {
        xAxisLock = true;
        yAxisLock = true;
    }
}

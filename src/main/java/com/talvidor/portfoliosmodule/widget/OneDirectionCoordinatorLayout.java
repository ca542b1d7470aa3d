/*
 * Coordinator layout that lets a TouchDirectionLocker see each incoming touch event before normal
 * dispatch, as long as the feature is enabled.
 */
package com.talvidor.portfoliosmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talvidor.commonmodule.views.TouchDirectionLocker;

public class OneDirectionCoordinatorLayout extends CoordinatorLayout{

    private TouchDirectionLocker touchHelper;
    private boolean oneDirectionEnabled = true;

    public OneDirectionCoordinatorLayout(Context context) {
        super(context);
        initTouchHelper(context);
    }

    public OneDirectionCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchHelper(context);
    }

    public OneDirectionCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchHelper(context);
    }

    private void initTouchHelper(Context context) {
        touchHelper = new TouchDirectionLocker(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (oneDirectionEnabled) {
            // The locker's result is not used, and the event always goes on to super below, so
            // children and behaviors still receive it.
            touchHelper.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Turning this off partway through a gesture stops the locker from seeing the rest of that
     * gesture's events.
     */
    public void setEnableOneDirection(boolean enabled) {
        oneDirectionEnabled = enabled;
    }
}

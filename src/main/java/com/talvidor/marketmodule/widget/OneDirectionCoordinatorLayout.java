/*
 * CoordinatorLayout that feeds every touch event to a TouchDirectionLocker, created in each
 * constructor, before normal dispatch.
 */
package com.talvidor.marketmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.talvidor.commonmodule.views.TouchDirectionLocker;

public class OneDirectionCoordinatorLayout extends CoordinatorLayout {

    private TouchDirectionLocker directionDetector;

    public OneDirectionCoordinatorLayout(Context context) {
        super(context);
        init(context);
    }

    public OneDirectionCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OneDirectionCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        directionDetector = new TouchDirectionLocker(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The locker sees each event first, including ones children later consume; its result is
        // not used here.
        directionDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

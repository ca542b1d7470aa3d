package com.talvidor.financechats.listener;

import android.view.MotionEvent;

/**
 * Follows the touches on a cross view: the finger going down, its moves and the long press that
 * brings the cross up.
 */
public interface OnCrossTouchListener {
    void onTouchDown(MotionEvent event);

    void onTouchMove(MotionEvent event);

    void onLongPress(MotionEvent event);
}

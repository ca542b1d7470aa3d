package com.talvidor.financechats.sdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touch events that arrive on another view to a chart: an event is copied and moved from
 * the source view's coordinates into the chart's.
 */
public class TouchGestureHelper {
    private final View target;
    private final int[] sourceLocation = new int[2];
    private final int[] targetLocation = new int[2];

    public TouchGestureHelper(View target) {
        this.target = target;
    }

    /**
     * A copy of event in the target's coordinates; the original event is left unchanged.
     */
    public MotionEvent transformEvent(View source, MotionEvent event) {
        MotionEvent copy = MotionEvent.obtain(event);
        if (source == null || source == target) {
            return copy;
        }
        source.getLocationOnScreen(sourceLocation);
        target.getLocationOnScreen(targetLocation);
        copy.offsetLocation(sourceLocation[0] - targetLocation[0], sourceLocation[1] - targetLocation[1]);
        return copy;
    }
}

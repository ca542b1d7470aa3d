// Plain stand-in for the globe renderer, which is not in the tree.
package com.talvidor.marketmodule.list.view.globalindex.worldwind;

import android.view.MotionEvent;

/**
 * A drag turns the globe about its axis: across the whole width, by 180 degrees. Lifting the finger
 * stops it (there is no fling), and the fling listener hears so.
 */
public class InputHandler {
    private final WorldWindow wwd;
    private boolean pinchEnabled = true;
    private float lastX;

    InputHandler(WorldWindow wwd) {
        this.wwd = wwd;
    }

    /**
     * Kept for the setting; the stand-in has no zoom for a pinch to drive.
     */
    public void setPinchEnabled(boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }

    boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                Navigator navigator = wwd.getNavigator();
                navigator.setLongitude(navigator.getLongitude() + (lastX - event.getX()) * 180.0 / Math.max(1, wwd.getWidth()));
                lastX = event.getX();
                wwd.requestRender();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                wwd.handler.sendEmptyMessage(WorldWindow.MSG_FLING_STOP);
                return true;
            default:
                return false;
        }
    }
}

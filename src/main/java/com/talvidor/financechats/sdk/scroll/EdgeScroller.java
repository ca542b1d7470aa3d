package com.talvidor.financechats.sdk.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Follows the scrolling of a target view (the area a dragged view is held in): once started, each
 * scroll of the window that moves the target reports the target's old and new left/top on the
 * screen, with the vertical change, so the dragged view can move along.
 */
public class EdgeScroller {

    public interface EdgeScrollListener {
        void onScrollChanged(int oldL, int oldT, int oldR, int oldB, int l, int deltaT);

        void onScroll(View view, float distance);
    }

    private View target;
    private final EdgeScrollListener listener;
    private final int[] lastLocation = new int[2];
    private final int[] location = new int[2];
    private ViewTreeObserver observer;
    private boolean started;

    private final ViewTreeObserver.OnScrollChangedListener scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (target == null || listener == null) {
                return;
            }
            target.getLocationOnScreen(location);
            int deltaT = location[1] - lastLocation[1];
            if (deltaT == 0 && location[0] == lastLocation[0]) {
                return;
            }
            int oldL = lastLocation[0];
            int oldT = lastLocation[1];
            lastLocation[0] = location[0];
            lastLocation[1] = location[1];
            listener.onScrollChanged(oldL, oldT, oldL + target.getWidth(), oldT + target.getHeight(), location[0], deltaT);
            listener.onScroll(target, deltaT);
        }
    };

    public EdgeScroller(View target, EdgeScrollListener listener) {
        this.target = target;
        this.listener = listener;
    }

    /**
     * Follows another target; a started scroller moves its observation over to it.
     */
    public void setTarget(View target) {
        if (this.target == target) {
            return;
        }
        boolean wasStarted = started;
        stop();
        this.target = target;
        if (wasStarted) {
            start();
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started || target == null) {
            return;
        }
        target.getLocationOnScreen(lastLocation);
        observer = target.getViewTreeObserver();
        observer.addOnScrollChangedListener(scrollChangedListener);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        if (observer != null && !observer.isAlive() && target != null) {
            observer = target.getViewTreeObserver();
        }
        if (observer != null && observer.isAlive()) {
            observer.removeOnScrollChangedListener(scrollChangedListener);
        }
        observer = null;
        started = false;
    }
}

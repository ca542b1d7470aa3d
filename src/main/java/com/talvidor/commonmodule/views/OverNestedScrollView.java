/*
 * Lets a NestedScrollView be dragged further past its ends during touch scrolling.
 * setOverScrollDistance stores a non-negative pixel count and picks the over-scroll mode, and
 * overScrollBy forwards the larger of that count and the base limit for touch scrolls only.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that may be dragged past its ends by up to {@link #setOverScrollDistance}
 * pixels (0, the default, for none) and springs back when released.
 */
public class OverNestedScrollView extends NestedScrollView {

    private int overScrollDistance;

    public OverNestedScrollView(Context context) {
        super(context);
    }

    public OverNestedScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverNestedScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getOverScrollDistance() {
        return overScrollDistance;
    }

    public void setOverScrollDistance(int overScrollDistance) {
        this.overScrollDistance = Math.max(0, overScrollDistance);
        // With a positive distance the mode is ALWAYS, so the extra travel is allowed even when
        // the content fits and cannot scroll.
        setOverScrollMode(this.overScrollDistance > 0 ? OVER_SCROLL_ALWAYS : OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Flings and other non-touch calls keep the base limit; for example, a base limit of 0 and
        // a distance of 120 give touch drags up to 120 px past either end.
        int maxY = isTouchEvent ? Math.max(maxOverScrollY, overScrollDistance) : maxOverScrollY;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxY, isTouchEvent);
    }
}

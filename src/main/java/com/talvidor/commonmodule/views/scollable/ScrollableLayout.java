package com.talvidor.commonmodule.views.scollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout whose first child is a header and whose last child holds a scrolling view
 * (set through {@link #getHelper()}). A drag up first scrolls the header away, up to maxY, and
 * only then reaches the inner view; a drag down first scrolls the inner view to its top and then
 * pulls the header back. The inner child is measured to fill the layout once the header has
 * scrolled away.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);

        /**
         * Told true when a drag starts moving the header and false when it lets go.
         */
        default void onScrollStateChanged(boolean isScrolling) {
        }
    }

    /**
     * Told true when the layout starts moving its header under a drag, and false when it lets go,
     * so views inside (a chart) can ignore that touch meanwhile.
     */
    public interface OnBanScrollListener {
        void onBanScroll(boolean banned);
    }

    /**
     * Also told the raw positions; the flags are 1 when the layout can still scroll up and 2
     * when it can still scroll down, or-ed together.
     */
    public interface OnScrollListenerV2 extends OnScrollListener {
        void onScroll(int scrollY, int canScrollVerticallyFlag, int oldScrollY, int oldCanScrollVerticallyFlag);
    }

    private final ScrollableViews helper = new ScrollableViews();
    protected final Scroller scroller;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    private VelocityTracker velocityTracker;

    protected int minY = 0;
    protected int maxY = 0;
    protected int currentY = 0;
    /**
     * The y that the last fling or settle animation step put the layout at.
     */
    protected int settledY = 0;

    private int extraFloatOffset = 0;
    private boolean enableOneDirectionTouch;
    private boolean ignoreTouchWhenUserTouchNestedView;
    private boolean locked;
    private boolean childScrolling;
    private boolean scrollEnabled = true;

    private OnScrollListener onScrollListener;
    private OnScrollListenerV2 onScrollListenerV2;
    private OnBanScrollListener onBanScrollListener;
    /**
     * Views (pagers) whose sideways drags are theirs: a drag that starts in one and goes sideways
     * never moves the header.
     */
    private final List<ViewGroup> disallowInterceptLayouts = new ArrayList<>();

    private float downX;
    private float downY;
    private float lastY;
    private boolean verticalDrag;
    private boolean horizontalDrag;
    private boolean draggingSelf;
    private boolean touchInNestedView;
    private boolean touchInDisallowLayout;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableViews getHelper() {
        return helper;
    }

    public int getCurY() {
        return currentY;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isPinned() {
        return currentY >= maxY;
    }

    public boolean isExpanded() {
        return currentY <= 0;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnScrollListenerV2(OnScrollListenerV2 onScrollListenerV2) {
        this.onScrollListenerV2 = onScrollListenerV2;
    }

    public void setOnBanScrollListener(OnBanScrollListener onBanScrollListener) {
        this.onBanScrollListener = onBanScrollListener;
    }

    public void setRequestDisallowInterceptTouchEventLayouts(List<ViewGroup> layouts) {
        disallowInterceptLayouts.clear();
        if (layouts != null) {
            disallowInterceptLayouts.addAll(layouts);
        }
    }

    public void addScrollableView(ViewGroup layout) {
        if (layout != null && !disallowInterceptLayouts.contains(layout)) {
            disallowInterceptLayouts.add(layout);
        }
    }

    /**
     * Stops any scroll in progress and drops the listeners and views handed in, when the page
     * goes away.
     */
    public void release() {
        scroller.forceFinished(true);
        recycleVelocityTracker();
        onScrollListener = null;
        onScrollListenerV2 = null;
        onBanScrollListener = null;
        disallowInterceptLayouts.clear();
    }

    /**
     * Once a drag has gone clearly sideways, it stays sideways until the finger lifts, so the
     * header does not move during a pager swipe.
     */
    public void setEnableOneDirectionTouch(boolean enable) {
        this.enableOneDirectionTouch = enable;
    }

    /**
     * When set, drags that start on the inner scrolling view go to it alone.
     */
    public void setIgnoreTouchWhenUserTouchNestedView(boolean ignore) {
        this.ignoreTouchWhenUserTouchNestedView = ignore;
    }

    /**
     * A locked layout keeps its header where it is and passes every drag to its children.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * While a child is scrolling, drags go to it and the header stays where it is.
     */
    public void setChildScrolling(boolean childScrolling) {
        this.childScrolling = childScrolling;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public int getExtraFloatOffset() {
        return extraFloatOffset;
    }

    /**
     * Added to the header height to give maxY: a negative offset keeps that much of the header
     * in view when it is scrolled away.
     */
    public void setExtraFloatOffset(int extraFloatOffset) {
        this.extraFloatOffset = extraFloatOffset;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildCount() > 0 ? getChildAt(0) : null;
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            maxY = Math.max(header.getMeasuredHeight() + extraFloatOffset, 0);
        } else {
            maxY = 0;
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? heightMeasureSpec : MeasureSpec.makeMeasureSpec(height + maxY, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, contentHeight);
        if (currentY > maxY) {
            scrollTo(getScrollX(), maxY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || locked || childScrolling) {
            return super.dispatchTouchEvent(ev);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                verticalDrag = false;
                horizontalDrag = false;
                draggingSelf = false;
                touchInNestedView = isTouchInScrollableView(ev);
                touchInDisallowLayout = isTouchInDisallowLayout(ev);
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!verticalDrag && !horizontalDrag && (dx > touchSlop || dy > touchSlop)) {
                    if (dx > dy && (enableOneDirectionTouch || touchInDisallowLayout)) {
                        horizontalDrag = true;
                    } else if (dy >= dx) {
                        verticalDrag = true;
                    }
                }
                float deltaY = lastY - ev.getY();
                lastY = ev.getY();
                if (verticalDrag && !horizontalDrag && !(ignoreTouchWhenUserTouchNestedView && touchInNestedView)) {
                    boolean up = deltaY > 0;
                    boolean scrollSelf = up ? currentY < maxY : currentY > minY && helper.isTop();
                    if (scrollSelf) {
                        scrollBy(0, Math.round(deltaY));
                        if (!draggingSelf) {
                            draggingSelf = true;
                            notifyBanScroll(true);
                            MotionEvent cancel = MotionEvent.obtain(ev);
                            cancel.setAction(MotionEvent.ACTION_CANCEL);
                            super.dispatchTouchEvent(cancel);
                            cancel.recycle();
                        }
                        return true;
                    } else if (draggingSelf) {
                        // The header reached its end: hand the rest of the drag to the inner view.
                        draggingSelf = false;
                        notifyBanScroll(false);
                        MotionEvent down = MotionEvent.obtain(ev);
                        down.setAction(MotionEvent.ACTION_DOWN);
                        super.dispatchTouchEvent(down);
                        down.recycle();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (draggingSelf) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocityY = -velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minimumVelocity) {
                        fling(Math.round(velocityY));
                    } else {
                        settleScroll();
                    }
                    draggingSelf = false;
                    notifyBanScroll(false);
                    recycleVelocityTracker();
                    return true;
                }
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void notifyBanScroll(boolean banned) {
        if (onBanScrollListener != null) {
            onBanScrollListener.onBanScroll(banned);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(banned);
        }
    }

    private boolean isTouchInDisallowLayout(MotionEvent ev) {
        for (ViewGroup layout : disallowInterceptLayouts) {
            if (isTouchInView(layout, ev)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTouchInView(View view, MotionEvent ev) {
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }

    private boolean isTouchInScrollableView(MotionEvent ev) {
        View view = helper.getScrollableView();
        if (view == null || !view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x < location[0] + view.getWidth() && y >= location[1] && y < location[1] + view.getHeight();
    }

    private void fling(int velocityY) {
        scroller.fling(0, currentY, 0, velocityY, 0, 0, minY, maxY);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Called when a drag of the header ends without a fling; the layout stays where it is.
     * Subclasses animate back from an over-scroll here.
     */
    protected void settleScroll() {
        settledY = currentY;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollTo(getScrollX(), y);
            settledY = y;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    /**
     * Keeps y within minY..maxY and tells the listeners.
     */
    @Override
    public void scrollTo(int x, int y) {
        int oldY = currentY;
        int target = Math.max(minY, Math.min(y, maxY));
        super.scrollTo(x, target);
        currentY = target;
        if (oldY != target) {
            if (onScrollListener != null) {
                onScrollListener.onScroll(currentY, maxY);
            }
            if (onScrollListenerV2 != null) {
                onScrollListenerV2.onScroll(currentY, maxY);
                onScrollListenerV2.onScroll(target, scrollFlag(target), oldY, scrollFlag(oldY));
            }
        }
    }

    private int scrollFlag(int y) {
        return (y > minY ? 1 : 0) | (y < maxY ? 2 : 0);
    }
}

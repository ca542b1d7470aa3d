/*
 * Scrolls a vertical stack of children as one continuous list by passing the scroll distance back
 * and forth between its own offset and its children's inner scrolling views. onInterceptTouchEvent
 * claims a vertical drag, and onTouchEvent turns finger movement into dispatchScroll. A fling runs
 * an OverScroller, and computeScroll feeds its steps to the same dispatchScroll. onLayout records
 * contentHeight, which bounds the layout's own offset through getMaxOwnScroll and scrollTo. Every
 * offset change reaches updateStickyViews through onScrollChanged, which sets the pinned views'
 * translations and, with getChildDrawingOrder, decides which of them draw last.
 */
package com.talvidor.views.consecutivescroller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical layout that scrolls its children as one list. Children are stacked top to bottom. A
 * child that scrolls by itself (a RecyclerView, or a ConsecutiveScrollable holding one) is at most
 * as tall as this layout: the layout scrolls until that child's top meets its own top, then the
 * child scrolls until its end, then the layout goes on. Children marked sticky stay pinned at
 * stickyOffset once they reach the top, until the next sticky child pushes them out (unless the
 * layout is permanent: then each stays pinned until the next one reaches the top).
 */
public class ConsecutiveScrollerLayout extends ViewGroup {

    /**
     * States passed to OnScrollChangeListener: idle, finger dragging, and settling after a fling.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final OverScroller scroller;
    /**
     * Obtained on the first tracked event and recycled at the end of each gesture.
     */
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private int scrollState = SCROLL_STATE_IDLE;
    private int stickyOffset;
    /**
     * When true, a pinned sticky child is not pushed out by the next one, as handled in
     * updateStickyViews.
     */
    private boolean permanent;
    /**
     * The bottom of the last child plus bottom padding, set in onLayout. getMaxOwnScroll and
     * scrollTo depend on it being current.
     */
    private int contentHeight;

    private float downX;
    private float downY;
    /**
     * The last finger y that was handled, so each move scrolls only the distance since the
     * previous event.
     */
    private float lastY;
    /**
     * The scroller position already dispatched during a fling, so each frame dispatches only the
     * difference.
     */
    private int lastFlingY;
    private boolean dragging;

    private View topTempView;
    private View currentStickyView;
    private OnScrollChangeListener verticalScrollChangeListener;
    /**
     * The total offset sent with the previous notification, passed as oldScrollY next time.
     */
    private int lastReportedScrollY;

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConsecutiveScrollerLayout);
            stickyOffset = a.getDimensionPixelOffset(R.styleable.ConsecutiveScrollerLayout_stickyOffset, 0);
            permanent = a.getBoolean(R.styleable.ConsecutiveScrollerLayout_isPermanent, false);
            a.recycle();
        }
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // This is needed for getChildDrawingOrder to be called at all, which is how the pinned
        // views draw above the rest.
        setChildrenDrawingOrderEnabled(true);
        setVerticalScrollBarEnabled(false);
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Sticky children pin this many pixels below the top, for example under a header that
     * overlays the layout.
     */
    public void setStickyOffset(int offset) {
        if (stickyOffset != offset) {
            stickyOffset = offset;
            // The pinned views move at once to the new offset instead of waiting for the next
            // scroll.
            updateStickyViews();
        }
    }

    public int getStickyOffset() {
        return stickyOffset;
    }

    /**
     * The given child stays pinned at the top whatever the scroll. null releases the previous one.
     */
    public void setTopTempView(View view) {
        if (topTempView != null && topTempView != view) {
            // The view being replaced goes back to its laid-out place.
            topTempView.setTranslationY(0);
        }
        topTempView = view;
        updateStickyViews();
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
        this.verticalScrollChangeListener = listener;
    }

    // ---------------------------------------------------------------- measure and layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int viewportHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int total = getPaddingTop() + getPaddingBottom();
        int maxChildWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec;
            // A fixed height is used exactly. A scrolling child gets the viewport less its
            // vertical margins, exactly for MATCH_PARENT and as a ceiling otherwise. Any other
            // child is measured without a limit, so it is as tall as its content. For example, an
            // 800 px viewport with margins of 10 and 10 gives a scrolling child 780 px.
            if (lp.height >= 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (isScrollChild(child) && viewportHeight > 0) {
                // A scrolling child gets at most one screen, and scrolls its own content.
                int available = Math.max(0, viewportHeight - lp.topMargin - lp.bottomMargin);
                childHeightSpec = MeasureSpec.makeMeasureSpec(available,
                        lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, childHeightSpec);
            // total is the height of the whole stacked content and can be far larger than the
            // viewport.
            total += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = maxChildWidth + getPaddingLeft() + getPaddingRight();
        }
        // resolveSize caps total to an exact or at-most height, so the layout can stay one
        // viewport tall while its content runs longer.
        setMeasuredDimension(width, resolveSize(total, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked top to bottom in index order with their margins and left-aligned
        // inside the padding, and gone children take no space.
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            y += lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            child.layout(left, y, left + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            y += child.getMeasuredHeight() + lp.bottomMargin;
        }
        contentHeight = y + getPaddingBottom();
        // Content may have shrunk under the current offset.
        if (getScrollY() > getMaxOwnScroll()) {
            scrollTo(0, getMaxOwnScroll());
        }
        // Child tops may have moved, so the pinned translations are recomputed.
        updateStickyViews();
    }

    private int getMaxOwnScroll() {
        // This is the range of the layout's own offset. For example, 2300 px of content in a 1000
        // px tall layout allows offsets from 0 to 1300, and shorter content allows none.
        return Math.max(0, contentHeight - getHeight());
    }

    // ---------------------------------------------------------------- scrolling

    /**
     * Moves the content by dy (positive moves it up), handing the distance to the child scroller
     * that sits at the top when it can take it, and scrolling this layout otherwise.
     */
    private void dispatchScroll(int dy) {
        int remaining = dy;
        // Bounds the passes between the layout and the child scrollers so that one call cannot
        // loop without end.
        int guard = getChildCount() * 2 + 4;
        while (remaining != 0 && guard-- > 0) {
            int s = getScrollY();
            // A scrolling child gets the distance only when its top is exactly at the current
            // offset, which the stops set below arrange.
            View atTop = findScrollChildAlignedAt(s);
            View inner = atTop == null ? null : getInnerScroller(atTop);
            int direction = remaining > 0 ? 1 : -1;
            if (inner != null && inner.canScrollVertically(direction)) {
                int consumed = scrollInner(inner, remaining);
                // A child that reports it can scroll but moves nothing ends the call instead of
                // being retried.
                if (consumed == 0) {
                    break;
                }
                remaining -= consumed;
                continue;
            }
            int target;
            if (remaining > 0) {
                // The layout moves at most to the next scrolling child's top, so that child lines
                // up and takes the rest on the next pass. For example, with a 300 px header above
                // a list whose top is 300, offset 0 and a 500 px drag, the layout stops at 300 and
                // the list then scrolls the remaining 200.
                target = Math.min(s + remaining, getMaxOwnScroll());
                View next = findNextScrollChildBelow(s, 1);
                if (next != null) {
                    target = Math.min(target, next.getTop());
                }
            } else {
                target = Math.max(s + remaining, 0);
                // Scrolling back, the layout stops at the top of the nearest scrolling child above
                // whose content can still move down, so that list is unwound before the content
                // above it returns.
                View previous = findNextScrollChildBelow(s, -1);
                if (previous != null) {
                    target = Math.max(target, previous.getTop());
                }
            }
            // Neither a child nor the layout can move, so the rest of the distance is dropped.
            if (target == s) {
                break;
            }
            scrollTo(0, target);
            remaining -= target - s;
        }
    }

    /**
     * For direction 1, the first scrolling child below s whose content can still move up; for -1,
     * the nearest one above s whose content can still move down.
     */
    private View findNextScrollChildBelow(int s, int direction) {
        View found = null;
        // Children are in stack order, so for 1 the first match is the nearest below and for -1
        // the last match is the nearest above. Children whose content can no longer move that way
        // are passed over.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE || !isScrollChild(child)) {
                continue;
            }
            View inner = getInnerScroller(child);
            if (inner == null || !inner.canScrollVertically(direction)) {
                continue;
            }
            if (direction > 0 && child.getTop() > s) {
                return child;
            }
            if (direction < 0 && child.getTop() < s) {
                found = child;
            }
        }
        return found;
    }

    private View findScrollChildAlignedAt(int s) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The child counts as at the top only when the offset equals its top exactly.
            if (child.getVisibility() != GONE && isScrollChild(child) && child.getTop() == s) {
                return child;
            }
        }
        return null;
    }

    private int scrollInner(View inner, int dy) {
        // Each branch returns the distance actually moved so dispatchScroll can carry the rest on.
        // A RecyclerView or a plain scrolling view is measured before and after the scroll, while
        // an AbsListView is taken to have moved the full dy.
        if (inner instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) inner;
            int before = recyclerView.computeVerticalScrollOffset();
            recyclerView.scrollBy(0, dy);
            return recyclerView.computeVerticalScrollOffset() - before;
        }
        if (inner instanceof AbsListView) {
            ((AbsListView) inner).scrollListBy(dy);
            return dy;
        }
        int before = inner.getScrollY();
        inner.scrollBy(0, dy);
        return inner.getScrollY() - before;
    }

    private boolean isScrollChild(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // isConsecutive false keeps even a list out of the joined scroll and gives it an unlimited
        // height in onMeasure.
        if (!lp.isConsecutive) {
            return false;
        }
        return getInnerScroller(child) != null;
    }

    private View getInnerScroller(View child) {
        // The scroller is chosen in this order: the view a ConsecutiveScrollable names, then the
        // view with the scrollChild id, then the child itself if it is one of the listed scrolling
        // types. An id that is not found falls through to the type check.
        if (child instanceof ConsecutiveScrollable) {
            return ((ConsecutiveScrollable) child).getCurrentScrollerView();
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (lp.scrollChild != NO_ID) {
            View view = child.findViewById(lp.scrollChild);
            if (view != null) {
                return view;
            }
        }
        if (child instanceof RecyclerView || child instanceof AbsListView
                || child instanceof android.widget.ScrollView
                || child instanceof androidx.core.widget.NestedScrollView
                || child instanceof android.webkit.WebView) {
            return child;
        }
        return null;
    }

    /**
     * The scrolled distance of the whole content, this layout's own offset plus what the scrolling
     * children at or above the top have scrolled inside.
     */
    public int getOwnScrollY() {
        int s = getScrollY();
        int total = s;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children below the current offset have not been scrolled into yet, so their inner
            // offsets are left out.
            if (child.getVisibility() == GONE || child.getTop() > s || !isScrollChild(child)) {
                continue;
            }
            View inner = getInnerScroller(child);
            if (inner instanceof RecyclerView) {
                total += ((RecyclerView) inner).computeVerticalScrollOffset();
            } else if (inner instanceof AbsListView) {
                AbsListView list = (AbsListView) inner;
                View first = list.getChildAt(0);
                if (first != null) {
                    // AbsListView gives no exact offset, so it is estimated with every row as tall
                    // as the first visible one. For example, position 5, rows of 100 px, the first
                    // row's top at -30 and no padding give 530.
                    total += list.getFirstVisiblePosition() * first.getHeight()
                            - first.getTop() + list.getPaddingTop();
                }
            } else if (inner != null) {
                total += inner.getScrollY();
            }
        }
        return total;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        int s = getScrollY();
        // The layout's own offset is checked first. Otherwise any scrolling child that can move
        // that way counts, wherever it sits.
        if (direction < 0 ? s > 0 : s < getMaxOwnScroll()) {
            return true;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && isScrollChild(child)) {
                View inner = getInnerScroller(child);
                if (inner != null && inner.canScrollVertically(direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every offset is clamped to the range from 0 to getMaxOwnScroll, and x is forced to 0, so
        // asking for -20 gives 0.
        super.scrollTo(0, Math.max(0, Math.min(y, getMaxOwnScroll())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every offset change, whether from a drag, a fling, layout or a caller's scrollTo,
        // re-pins the sticky views.
        updateStickyViews();
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            // Listeners hear of a state change only when the state actually changes.
            notifyScrollChanged();
        }
    }

    private void notifyScrollChanged() {
        // Reports the whole content's offset rather than only this layout's, and records it even
        // without a listener so that oldScrollY stays continuous.
        int scrollY = getOwnScrollY();
        if (verticalScrollChangeListener != null) {
            verticalScrollChangeListener.onScrollChange(this, scrollY, lastReportedScrollY, scrollState);
        }
        lastReportedScrollY = scrollY;
    }

    // ---------------------------------------------------------------- touch and fling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns true only once a vertical drag passes the touch slop and outweighs the
        // horizontal movement. Until then children get the events, taps and horizontal swipes
        // included.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished()) {
                    // A touch stops the fling, as on any list.
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                trackVelocity(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    lastY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        // Once the drag is claimed, ancestors are kept from taking the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A down event starts a new velocity sample, and every later event of the gesture is added
        // to it.
        trackVelocity(ev, ev.getActionMasked() == MotionEvent.ACTION_DOWN);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                downX = ev.getX();
                downY = lastY;
                // Taking the down event here, when no child did, is what lets the rest of the
                // gesture arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (dragging) {
                    // lastY minus y is positive when the finger moves up, which moves the content
                    // up, so a finger moving up 30 px scrolls by 30.
                    dispatchScroll((int) (lastY - y));
                    lastY = y;
                    notifyScrollChanged();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    // Velocity is in pixels per second and capped at the maximum fling velocity.
                    // Below the minimum, the gesture simply ends.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityY = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > minFlingVelocity) {
                        // The sign is flipped because a downward finger velocity must move the
                        // content back toward its start.
                        fling(-velocityY);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                dragging = false;
                releaseVelocityTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                releaseVelocityTracker();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void fling(int velocityY) {
        lastFlingY = 0;
        // The scroller starts at 0 with no bounds and only produces deltas, and computeScroll
        // finds the real ends by seeing that nothing moved.
        scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Other redraws do not advance the fling, since only the settling state does.
        if (scrollState != SCROLL_STATE_SETTLING) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            int before = getOwnScrollY();
            // Only the step since the previous frame is dispatched, so a fling crosses between
            // children the same way a drag does.
            dispatchScroll(currY - lastFlingY);
            lastFlingY = currY;
            notifyScrollChanged();
            // The start check keeps the first frame, where the scroller may not have moved yet,
            // from ending the fling at once.
            if (getOwnScrollY() == before && currY != scroller.getStartY()) {
                // Reached an end: nothing moved.
                scroller.abortAnimation();
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                postInvalidateOnAnimation();
            }
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void trackVelocity(MotionEvent ev, boolean reset) {
        // Created on first use and cleared at each new gesture, so the velocity reflects only the
        // current gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (reset) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    // ---------------------------------------------------------------- sticky children

    private void updateStickyViews() {
        int s = getScrollY();
        // Sticky children pin at this content y, which is stickyOffset below the visible top.
        int pinTop = s + stickyOffset;
        List<View> stickies = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && child != topTempView
                    && ((LayoutParams) child.getLayoutParams()).isSticky) {
                stickies.add(child);
            }
        }
        View current = null;
        int currentIndex = -1;
        for (int i = 0; i < stickies.size(); i++) {
            // The pinned child is the last sticky child whose top has reached the pin line.
            if (stickies.get(i).getTop() <= pinTop) {
                current = stickies.get(i);
                currentIndex = i;
            }
        }
        for (int i = 0; i < stickies.size(); i++) {
            View sticky = stickies.get(i);
            if (sticky == current) {
                // Example, not permanent, with offset 0: the scroll is 500, sticky A is at top 200
                // and 50 tall, and the next sticky B is at 520. A would move 300 to reach the pin
                // line, but it is capped at 520 - 50 - 200 = 270, so its bottom meets B's top and
                // B pushes it out.
                int translation = pinTop - sticky.getTop();
                if (!permanent && currentIndex + 1 < stickies.size()) {
                    // The next sticky child pushes this one up and out.
                    View next = stickies.get(currentIndex + 1);
                    translation = Math.min(translation, next.getTop() - sticky.getHeight() - sticky.getTop());
                }
                sticky.setTranslationY(translation);
            } else {
                sticky.setTranslationY(0);
            }
        }
        if (currentStickyView != current) {
            currentStickyView = current;
            // Redraws so that getChildDrawingOrder puts the new pinned child last.
            invalidate();
        }
        if (topTempView != null && topTempView.getParent() == this) {
            // The top view follows the offset once the layout is scrolled past its own top, and it
            // stays in place before that.
            topTempView.setTranslationY(Math.max(0, s - topTempView.getTop()));
        }
    }

    /**
     * The pinned sticky child and the top view are drawn last, above the content scrolling under
     * them.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Children keep index order, except that the pinned sticky child and the top view move to
        // the end with the top view last. For example, with five children, sticky 1 and top view
        // 3, the order is 0, 2, 4, 1, 3.
        List<Integer> order = new ArrayList<>(childCount);
        int stickyIndex = currentStickyView == null ? -1 : indexOfChild(currentStickyView);
        int topIndex = topTempView == null ? -1 : indexOfChild(topTempView);
        for (int i = 0; i < childCount; i++) {
            if (i != stickyIndex && i != topIndex) {
                order.add(i);
            }
        }
        if (stickyIndex >= 0) {
            order.add(stickyIndex);
        }
        if (topIndex >= 0) {
            order.add(topIndex);
        }
        return drawingPosition < order.size() ? order.get(drawingPosition) : drawingPosition;
    }

    // ---------------------------------------------------------------- layout params

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params pass, so other params are converted by generateLayoutParams and
        // the casts in measure and layout hold.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the width and wrap their height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // The source's margins are kept when it has them.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    /**
     * Scroll listener that gets the whole content's offset and the scroll state.
     */
    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Whether a scrolling child takes part in the joined scroll; false leaves it as a plain
         * child.
         */
        public boolean isConsecutive = true;

        /**
         * A sticky child pins below the top while scrolling, as handled in updateStickyViews.
         */
        public boolean isSticky = false;

        /**
         * Id of the view inside this child that scrolls, or NO_ID.
         */
        public int scrollChild = View.NO_ID;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.ConsecutiveScrollerLayout_Layout);
            // Unset attributes keep the defaults: joined scrolling on, not sticky, and no scroll
            // child id.
            isConsecutive = a.getBoolean(R.styleable.ConsecutiveScrollerLayout_Layout_layout_isConsecutive, true);
            isSticky = a.getBoolean(R.styleable.ConsecutiveScrollerLayout_Layout_layout_isSticky, false);
            scrollChild = a.getResourceId(R.styleable.ConsecutiveScrollerLayout_Layout_layout_scrollChild, View.NO_ID);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}

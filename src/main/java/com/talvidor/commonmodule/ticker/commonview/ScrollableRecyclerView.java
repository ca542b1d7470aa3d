/*
 * A RecyclerView subclass that decides, touch event by touch event, whether a vertical drag
 * belongs to the list or to its ancestors. onTouchEvent classifies each gesture against its DOWN
 * point. It then walks the ancestor chain through setParentsDisallowIntercept, which stops or
 * allows ScrollView and NestedScrollView interception and switches the nearest
 * WbSwipeRefreshLayout's pull-to-refresh off or on. Once a gesture is claimed, interceptingTouch
 * keeps it claimed until the next DOWN. Separately, onInterceptTouchEvent takes clearly vertical
 * drags away from child views, using its own DOWN coordinates and the scaled touch slop.
 */
package com.talvidor.commonmodule.ticker.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.networkapi.logging.Logger;

/**
 * Customize RecyclerView
 * 1. Support response to parent swipe refresh layout if recyclerview is scrolling in top place
 * 2. Support internal scrolling
 */
public class ScrollableRecyclerView extends LMRecyclerView {
    /**
     * Set when the current gesture is claimed by this list. Later MOVE events then skip
     * reclassification and keep parents blocked until the next ACTION_DOWN clears the flag.
     */
    private boolean interceptingTouch = false;

    private float startY;
    private float startX;
    private int touchSlop;
    /**
     * Cached during the ancestor walk so that ACTION_UP and ACTION_CANCEL can re-enable refresh,
     * because the walk itself enables refresh only when interception is allowed.
     */
    private WbSwipeRefreshLayout refreshLayout;
    /**
     * Reset to false at the start of every onTouchEvent and set true only after UP or CANCEL has
     * re-enabled refresh. The ancestor walk that follows then passes over the refresh layout and
     * continues upward instead of stopping there.
     */
    private boolean refreshHandled;

    public ScrollableRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled for screen density and read only by onInterceptTouchEvent.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Visits each ancestor that is a View and stops at the first WbSwipeRefreshLayout unless
     * refreshHandled is set. Refresh is enabled only when disallowIntercept is false, so a claimed
     * gesture also blocks pull-to-refresh.
     */
    private void setParentsDisallowIntercept(View view, Boolean disallowIntercept) {
        View parent = view;
        while (parent.getParent() != null && parent.getParent() instanceof View) {
            if (parent.getParent() instanceof ScrollView) {
                parent.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            // NestedScrollView is not a ScrollView subclass, so it needs a check of its own.
            if (parent.getParent() instanceof NestedScrollView) {
                ((NestedScrollView) parent.getParent()).requestDisallowInterceptTouchEvent(disallowIntercept);
            }
            if (parent.getParent() instanceof WbSwipeRefreshLayout) {
                if (!refreshHandled) {
                    refreshLayout = ((WbSwipeRefreshLayout) parent.getParent());
                    refreshLayout.setEnableRefresh(!disallowIntercept);
                    break;
                }
            }
            parent = (View) parent.getParent();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts true, so DOWN blocks parents and refresh. So does a MOVE when the layout manager
        // is not a LinearLayoutManager.
        boolean handler = true;
        refreshHandled = false;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                interceptingTouch = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // It means to intercepting current motion action
                if (interceptingTouch) {
                    break;
                }

                // Example: DOWN at (100, 200) and MOVE at (110, 260) give yOffset 60 and xOffset
                // 10, a downward vertical drag. MOVE at (160, 210) gives 10 against 60, is treated
                // as horizontal and releases the parents.
                float currentY = ev.getY();
                float currentX = ev.getX();
                float yOffset = currentY - startY;
                float xOffset = Math.abs(currentX - startX);
                // 判断是否滑动
                if (Math.abs(yOffset) > xOffset) {
                    Logger.debug("TradeInfoRecyclerView", "yOffset:" + yOffset);
                    // 判断滚动方式是否向上
                    if (yOffset < 0) {
                        // An upward drag, with a negative offset, is claimed by the list
                        // unconditionally.
                        interceptingTouch = true;
                    } else {
                        boolean canScroll = false;
                        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                            int firstPosition = manager.findFirstVisibleItemPosition();
                            Logger.debug("TradeInfoRecyclerView", "first:" + firstPosition);
                            // The list counts as scrolled to the top only when adapter position 0
                            // is visible and its view at child index 0 is not pushed above the top
                            // edge. In that case interceptingTouch and handler both become false,
                            // so the refresh layout and scroll parents can take the pull-down.
                            if (firstPosition == 0) {
                                final View firstView = getChildAt(firstPosition);
                                if (firstView != null) {
                                    if (firstView.getTop() >= 0) {
                                        canScroll = true;
                                    }
                                }
                            }
                            interceptingTouch = !canScroll;
                            handler = interceptingTouch;
                        }
                    }
                } else {
                    interceptingTouch = false; // 没滑动可能是点击事件
                    handler = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A claimed gesture that ends in CANCEL is rewritten as ACTION_UP before it
                // reaches super.onTouchEvent.
                if (interceptingTouch) {
                    ev.setAction(MotionEvent.ACTION_UP); // 执行ACTION_UP
                } else {
                    handler = false;
                }
                // Re-enables refresh when the gesture ends, however the gesture was classified.
                if (refreshLayout != null) {
                    refreshLayout.setEnableRefresh(true);
                    refreshHandled = true;
                }
                break;
            default:
                break;
        }

        setParentsDisallowIntercept(this, handler);
        Logger.debug("TradeInfoRecyclerView", "handler:" + handler + " motion " + action);

        // super.onTouchEvent runs for every event, so RecyclerView's own scrolling sees them all.
        // The method reports true only when the list claimed the event and super also consumed it.
        boolean superResult = super.onTouchEvent(ev);
        if (handler && superResult) {
            return true;
        }
        return false;
    }

    /**
     * Interception keeps its own DOWN point, independent of the startX/startY used by
     * onTouchEvent.
     */
    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;

            // Example with touchSlop 8: moving 3 px sideways and 10 px down intercepts. Moving 3
            // px sideways and 6 px down does not, because 6 is under the slop.
            case MotionEvent.ACTION_MOVE:
                float moveX = x;
                float moveY = y;
                // Takes the gesture from child views once vertical movement from DOWN exceeds
                // both the touch slop and horizontal movement; equal movement is not intercepted.
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)
                        && Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}

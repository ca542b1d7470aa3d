/*
 * Moves a header view vertically inside a CoordinatorLayout in response to nested scrolls from a
 * scrolling sibling, and reports each new bottom edge (header Y plus the HeaderExpendLayout
 * height) to that expand layout. Upward scrolls move the header up in onNestedPreScroll before the
 * scrolling view consumes them. Downward scroll that the view leaves unconsumed pulls the header
 * down with damping in onNestedScroll. When a gesture is released or a fling settles,
 * resetRunnable, posted on a main-looper handler, snaps the header to a rest position chosen by
 * resetHeaderLayout, animates it with a shared Scroller, and then lets the expand layout update
 * its state and possibly start loading. The released and isFling flags are shared across these
 * callbacks and decide whether scroll input moves the header or schedules a snap.
 */
package com.talvidor.portfoliosmodule.widget.behavior;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.portfoliosmodule.R;
import com.talvidor.portfoliosmodule.list.view.index.HeaderExpendLayout;

public class HeaderBehavior extends CoordinatorLayout.Behavior<View> implements PreferenceService.PreferenceChangeListener {
    private static final String TAG = "HeaderBehavior";
    private Context context;
    private View headerView;
    private HeaderExpendLayout expendLayout;
    /**
     * Holds the last target reported by the scroll callbacks, so resetRunnable can stop its
     * non-touch nested scroll before snapping.
     */
    private View nestedScrollTarget;

    private int refreshOffset;
    /**
     * Sets how far beyond its own height upward scrolling may push the header, through minY =
     * -maxScrollOffset - height.
     */
    private int maxScrollOffset;
    /**
     * Set when a scroll stops outside a snap and cleared when a new touch scroll is accepted.
     * While it is set, every header move pushes the pending snap back 20 ms, so the snap only runs
     * once movement pauses.
     */
    private boolean released = false;
    /**
     * While true, scroll input no longer moves the header. It is set when a fling hits its cap,
     * when flingEndRunnable fires and on each animation frame, and it is cleared when the next
     * touch scroll is accepted.
     */
    private boolean isFling = false;

    // 调试日志开关，默认关闭
    private boolean debugEnabled = false;

    public HeaderBehavior() {
    }

    /**
     * Reads its three distances and creates the Scroller here, and registers for preference event
     * 22. The scroll and snap paths depend on these fields, which the no-argument constructor
     * leaves unset.
     */
    public HeaderBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        serviceManager = ServiceRegistry.getInstance().getService(PreferenceService.class);
        serviceManager.addListener(22, this);
        preLoadingDistance = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_pre_loading_distance);
        loadingDistance = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_loading_distance);
        indexLayoutDistance = context.getResources().getDimensionPixelSize(R.dimen.dimen_expend_index_layout);
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        headerView = child;
        expendLayout = findExpendLayout(child);
        if (expendLayout == null) {
            expendLayout = findExpendLayout(parent);
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Searches depth-first, checks a view before its children, returns the first match and returns
     * null if there is none.
     */
    private static HeaderExpendLayout findExpendLayout(View view) {
        if (view instanceof HeaderExpendLayout) {
            return (HeaderExpendLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                HeaderExpendLayout found = findExpendLayout(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
        // Accepts touch and fling scrolls alike, as long as they have a vertical axis.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        // A new touch gesture clears both flags and drops every pending post on this handler,
        // including animation frames still queued from scrollRunnable or finishRefreshRunnable.
        if (type == ViewCompat.TYPE_TOUCH) {
            isFling = false;
            released = false;
            handler.removeCallbacks(resetRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        // At the start of a fling, a snap is forced 300 ms later even if the fling is still
        // running. Reposting restarts that window.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            handler.removeCallbacks(flingEndRunnable);
            handler.postDelayed(flingEndRunnable, 300);
        }

    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        nestedScrollTarget = target;
        consumed[1] = 0;
        float oldScrollY = child.getY();
        // minY is the lowest Y the header may reach. For example, with height 600 and
        // maxScrollOffset 0, the header can sit fully above the top at Y -600.
        int minY = -maxScrollOffset - child.getHeight();
        float expendHeight = child.getY() + expendLayout.getHeight();
        logDebug("onNestedPreScroll  state:" + expendLayout.getState() + "   expendHeight: " + expendHeight + "  isFling :" + isFling);
        // Type 1 is ViewCompat.TYPE_NON_TOUCH. A downward fling after release, while the header is
        // shorter than its maximum, reschedules the snap so the header does not stop partway.
        if (type == 1 && dy < 0 && !isFling && released && expendHeight < getExpendMaxHeight()) {
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 20);
        }

        // An upward scroll moves the header first and is clamped at minY. For example, with Y
        // -550, minY -600 and dy 80, dy becomes 50 and Y becomes -600. The header consumes 50 and
        // the other 30 go to the scrolling view.
        if (dy > 0 && oldScrollY > minY && !isFling) {
            if ((oldScrollY - dy) < minY) {
                dy = (int) (oldScrollY - minY);

            }
            child.setY(oldScrollY - dy);
            consumed[1] = dy;
            expendLayout.onOffsetChanged(child.getY() + expendLayout.getHeight());
            if (released) {
                handler.removeCallbacks(resetRunnable);
                handler.postDelayed(resetRunnable, 20);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        nestedScrollTarget = target;
        float oldScrollY = child.getY();

        float expendHeight = child.getY() + expendLayout.getHeight();
        logDebug("onNestedScroll  state:" + expendLayout.getState() + "   expendHeight: " + expendHeight + "  isFling :" + isFling);
        // Only scroll the view could not use moves the header down, and only while the header is
        // partly hidden (Y < 0) and no snap is in control.
        if (dyUnconsumed < 0 && oldScrollY < 0 && !isFling) {
            float ratio = 1.5f;
            if (expendLayout.getState() == HeaderExpendLayout.STATE_LOADING) {
                ratio = 2;
            }
            if (expendLayout.getState() == HeaderExpendLayout.STATE_LOADING || expendLayout.getState() == HeaderExpendLayout.STATE_PRE_LOADING) {
                ratio = 2;
            }
            // The damping divisor is 1.5 for touch when idle and 2 in pre-loading or loading, and
            // it is tripled for flings to 4.5 or 6. For example, a touch with dyUnconsumed -90
            // when idle gives an offset of -60, so the header moves down 60.
            if (type != ViewCompat.TYPE_TOUCH) {
                ratio = ratio * 3;
            }
            // tempMinY is the highest Y allowed, where the bottom edge equals getExpendMaxHeight.
            // For example, a maximum of 400 and a layout height of 600 give -200.
            int tempMinY = getExpendMaxHeight() - expendLayout.getHeight();
            int offset = (int) (dyUnconsumed / ratio);
            // While the bottom edge is below preLoadingDistance, a fling is capped at 90% of it.
            // For example, with 200 the cap is 180, so a fling alone cannot enter the pre-loading
            // zone.
            if (type == 1) {
                if (expendHeight < preLoadingDistance) {
                    tempMinY = preLoadingDistance * 9 / 10 - expendLayout.getHeight();
                }
            }
            // 下拉超过最大高度时停在最大高度处
            if (oldScrollY - offset >= tempMinY) {
                child.setY(child.getY() - (((int) (oldScrollY)) - tempMinY));
                expendLayout.onOffsetChanged(child.getY() + expendLayout.getHeight());
                // A fling that reaches the cap sets isFling, which ignores the rest of the fling,
                // and snaps at once.
                if (type == 1) {
                    isFling = true;
                    handler.removeCallbacks(resetRunnable);
                    handler.post(resetRunnable);
                }

            } else {
                child.setY(child.getY() - offset);
                expendLayout.onOffsetChanged(child.getY() + expendLayout.getHeight());
                if (released) {
                    handler.removeCallbacks(resetRunnable);
                    handler.postDelayed(resetRunnable, 20);
                }
            }
        }
    }

    /**
     * Evaluated on each call, so a change to the auto-refresh preference applies to the next
     * scroll.
     */
    private int getExpendMaxHeight() {
        if (serviceManager.isAutoRefresh()) {
            return context.getResources().getDimensionPixelOffset(R.dimen.dimen_expend_max_height);
        } else {
            return preLoadingDistance + loadingDistance;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        logDebug("onStopNestedScroll  state:" + expendLayout.getState() + "  isFling :" + isFling);
        if (!isFling) {
            released = true;
            handler.removeCallbacks(resetRunnable);
            handler.postDelayed(resetRunnable, 20);
        }
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * Uses the main looper, so every runnable runs on the UI thread between scroll callbacks. It
     * is the only handler, which is why removeCallbacksAndMessages(null) cancels all of this
     * behavior's posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These distances stay -1 until the two-argument constructor reads them from resources.
     */
    private int preLoadingDistance = -1;
    private int loadingDistance = -1;
    private int indexLayoutDistance = -1;
    private PreferenceService serviceManager;


    /**
     * Cancels the pending fling end, and stops the target's non-touch scroll so the fling stops
     * delivering deltas before the header snaps.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            logDebug("runnable  state:" + expendLayout.getState());
            handler.removeCallbacks(flingEndRunnable);
            if (nestedScrollTarget != null) {
                ViewCompat.stopNestedScroll(nestedScrollTarget, 1);
            }
            resetHeaderLayout(headerView, expendLayout);
        }
    };

    /**
     * Marks the fling as over so further fling deltas are ignored, then replaces any delayed snap
     * with an immediate one.
     */
    public Runnable flingEndRunnable = new Runnable() {
        @Override
        public void run() {
            logDebug("flingEndRunnable  state:" + expendLayout.getState());
            isFling = true;
            handler.removeCallbacks(resetRunnable);
            handler.post(resetRunnable);
        }
    };

    /**
     * Picks a target Y from the zone of the bottom edge e. With pre 200, load 100 and index 500:
     * an e of 150 collapses to -refreshOffset. An e of 250 opens to -refreshOffset + 300 unless
     * the layout is loading or done. An e of 400 opens to -refreshOffset + 500 only when done. An
     * e of 500 or more always opens. An e of 0 or less stays put.
     */
    protected void resetHeaderLayout(View child, HeaderExpendLayout headExpendLayout) {
        float oldScrollY = child.getY();
        float expendHeight = child.getY() + expendLayout.getHeight();
        logDebug("resetHeaderLayout  expendHeight: " + expendHeight);
        float toScrollY = oldScrollY;
        if (expendHeight > 0 && expendHeight < preLoadingDistance) {
            toScrollY = -refreshOffset;
        } else if (expendHeight >= preLoadingDistance && expendHeight <= preLoadingDistance + loadingDistance) {
            if (headExpendLayout.getState() == HeaderExpendLayout.STATE_LOADING || headExpendLayout.getState() == HeaderExpendLayout.STATE_DONE) {
                toScrollY = -refreshOffset;
            } else {
                toScrollY = -refreshOffset + preLoadingDistance + loadingDistance * 1f;
            }
        } else if (expendHeight > preLoadingDistance + loadingDistance && expendHeight < indexLayoutDistance) {
            if (headExpendLayout.getState() != HeaderExpendLayout.STATE_DONE) {
                toScrollY = -refreshOffset;
            } else {
                toScrollY = -refreshOffset + indexLayoutDistance * 1f;
            }
        } else if (expendHeight >= indexLayoutDistance) {
            toScrollY = -refreshOffset + indexLayoutDistance * 1f;
        }

        // Animates over 200 ms only if the header must move, and startRefresh then runs when
        // scrollRunnable finishes. Otherwise startRefresh runs immediately.
        if (oldScrollY != toScrollY) {
            logDebug("resetHeaderLayout  expendHeight: " + expendHeight + "  state:" + expendLayout.getState() + "  oldScrollY :" + oldScrollY + "  toScrollY :" + toScrollY);
            scroller.startScroll((int) child.getX(), (int) child.getY(), 0, (int) (toScrollY - child.getY()), 200);
            handler.post(scrollRunnable);
        } else {
            logDebug("resetHeaderLayout  startRefresh");
            startRefresh();
        }
    }

    /**
     * Shared by the snap and finish animations. Starting one replaces the path the other's
     * runnable reads.
     */
    private Scroller scroller;

    /**
     * Applies the Scroller's Y about every 10 ms and sets isFling, so scroll input is ignored
     * while the header animates. When the animation ends, it hands over to startRefresh.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                float expendHeight = headerView.getY() + expendLayout.getHeight();
                logDebug("scrollRunnable  expendHeight: " + expendHeight + "  scrollY" + scroller.getCurrY() + "  state:" + expendLayout.getState());
                isFling = true;
                headerView.setY(scroller.getCurrY());
                expendLayout.onOffsetChanged(headerView.getY() + expendLayout.getHeight());
                handler.postDelayed(scrollRunnable, 10);
            } else {
                logDebug("scrollRunnable  startRefresh");
                startRefresh();
            }
        }
    };

    /**
     * Starts loading only if updating the state leaves the layout in STATE_LOADING.
     */
    private void startRefresh() {
        logDebug("startRefresh 11 state: " + expendLayout.getState());
        expendLayout.updateState();
        logDebug("startRefresh 22 state: " + expendLayout.getState());
        if (expendLayout.getState() == HeaderExpendLayout.STATE_LOADING) {
            expendLayout.startLoading();
        }
    }

    /**
     * Logs only when debugEnabled is set, but callers still build the message strings.
     */
    private void logDebug(String va) {
        if (debugEnabled) {
            Logger.log(TAG, va);
        }
    }

    @Override
    public void onPreferenceChange(int event) {
        // This applies only while refreshing. resetState is called right away, not after the
        // collapse animation ends.
        if (event == 22 && expendLayout.getState() == HeaderExpendLayout.STATE_LOADING) {
            // Collapses the header to -refreshOffset over 200 ms unless it is already there. The
            // state is reset without waiting for the animation.
            float oldScrollY = headerView.getY();
            float toScrollY = -refreshOffset;
            if (oldScrollY != toScrollY) {
                scroller.startScroll((int) headerView.getX(), (int) oldScrollY, 0, (int) (toScrollY - oldScrollY), 200);
                handler.post(finishRefreshRunnable);
            }
            expendLayout.resetState();
        }
    }

    /**
     * Moves the header like scrollRunnable does, but it neither reports offsets to the expand
     * layout nor calls startRefresh when the animation ends.
     */
    private Runnable finishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                isFling = true;
                headerView.setY(scroller.getCurrY());
                float expendHeight = headerView.getY() + expendLayout.getHeight();
                logDebug("finishRefreshRunnable  expendHeight: " + expendHeight + "  state:" + expendLayout.getState());
                handler.postDelayed(finishRefreshRunnable, 10);
            }
        }
    };
}

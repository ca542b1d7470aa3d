/*
 * Lays out one list row as a main view filling the row plus menu views lined up beyond its right
 * edge, and shows the menus by scrolling its content by up to their total width. sortChildren
 * picks the main view whenever children change, and scrollTo clamps every scroll to between 0 and
 * that width. The nested touch listener, added to the RecyclerView, finds the row under the
 * finger, calls dragBy during a sideways drag and settle on release; settleTo animates the scroll
 * and reports open changes. A row leaving the window is reset to closed.
 */
package com.talvidor.views.recyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.customviewmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List row that slides left to show its menu (delete buttons, say). The child marked
 * layout_itemType="main" (or the first child) fills the row; the "menu" children sit side by side
 * beyond its right edge. The row is dragged by OnSwipeItemTouchListener added to the list.
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Values of the layout_itemType attribute, read into LayoutParams.itemType.
     */
    public static final int ITEM_TYPE_MAIN = 0;
    public static final int ITEM_TYPE_MENU = 1;

    private static final int SETTLE_DURATION = 250;

    /**
     * The row's main view, or null before the children are added.
     */
    public View contentView;

    /**
     * Every child other than the main view, in child order; rebuilt on each sortChildren.
     */
    private final List<View> menuViews = new ArrayList<>();
    private boolean enableDrag = true;
    /**
     * Where the row is heading: set when a settle starts, not when its animation ends.
     */
    private boolean open;
    private ValueAnimator settleAnimator;
    private OnOpenStatusChangedListener openStatusChangedListener;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableDrag(boolean enableDrag) {
        this.enableDrag = enableDrag;
    }

    public boolean isEnableDrag() {
        return enableDrag;
    }

    public void setOnOpenStatusChangedListener(OnOpenStatusChangedListener listener) {
        this.openStatusChangedListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        settleTo(getMenuWidth());
    }

    public void close() {
        settleTo(0);
    }

    /**
     * Width of all menu views together: how far the row slides when open.
     */
    public int getMenuWidth() {
        // Sums measured widths plus horizontal margins of the menus that are not GONE, so it is 0
        // before the first measure or with no menus; e.g. two 80 px menus with 4 px margins on
        // each side give 176.
        int width = 0;
        for (View menu : menuViews) {
            if (menu.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) menu.getLayoutParams();
                width += menu.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        return width;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sortChildren();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Re-sorted on each added child, so a main view added in code is picked up too.
        sortChildren();
    }

    private void sortChildren() {
        contentView = null;
        menuViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The first child marked main or left unmarked becomes the main view, and every later
            // child, unmarked ones included, is a menu; if all children are marked menu there is
            // no main view and none is drawn in front.
            if (contentView == null && (lp.itemType == ITEM_TYPE_MAIN || lp.itemType < 0)) {
                contentView = child;
            } else {
                menuViews.add(child);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // The parent's width wins, except an unspecified spec, which takes the main view's width
        // plus margins.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (contentView != null && contentView.getVisibility() != GONE) {
            measureChildWithMargins(contentView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            height = contentView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = contentView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        height += getPaddingTop() + getPaddingBottom();
        // Row height is the main view's height with margins and padding, resolved against the
        // parent's spec; menus play no part in it.
        int resolvedHeight = resolveSize(height, heightMeasureSpec);
        // Menus take the row's height.
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(resolvedHeight - getPaddingTop() - getPaddingBottom(),
                MeasureSpec.EXACTLY);
        for (View menu : menuViews) {
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            // A menu with a fixed width gets exactly that width, while match_parent and
            // wrap_content menus are measured at their preferred width.
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(menuWidthSpec, menuHeightSpec);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolvedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        if (contentView != null && contentView.getVisibility() != GONE) {
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            contentView.layout(left, top + lp.topMargin, left + contentView.getMeasuredWidth(),
                    top + lp.topMargin + contentView.getMeasuredHeight());
        }
        // Menus start at the inner right edge, out of sight while the row is closed, and x moves
        // past each menu and its margins in turn.
        int x = getWidth() - getPaddingRight();
        for (View menu : menuViews) {
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) menu.getLayoutParams();
            int left = x + lp.leftMargin;
            menu.layout(left, top, left + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
            x = left + menu.getMeasuredWidth() + lp.rightMargin;
        }
        // Keeps an open row open after a relayout, at the new menu width.
        scrollTo(open ? getMenuWidth() : 0, 0);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps each scroll, whoever asks for it, to between 0 and the menu width and drops the
        // vertical part; with no menus the row cannot move.
        super.scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
    }

    /**
     * Moves the row by dx (positive slides it open), as a finger drags it.
     */
    void dragBy(int dx) {
        // A running settle stops first, so the finger alone moves the row.
        cancelSettle();
        scrollTo(getScrollX() + dx, 0);
    }

    /**
     * After a drag: opens on a fast left fling or when past half the menu, closes otherwise.
     */
    void settle(float velocityX, int minFlingVelocity) {
        int menuWidth = getMenuWidth();
        boolean shouldOpen;
        // Example: with a minimum fling speed of 150 px/s, a release at -400 px/s opens the row
        // even if it was barely dragged and +400 closes it, while a release at 100 px/s opens a
        // 200 px menu only if it is scrolled past 100.
        if (Math.abs(velocityX) > minFlingVelocity) {
            shouldOpen = velocityX < 0;
        } else {
            shouldOpen = getScrollX() > menuWidth / 2;
        }
        settleTo(shouldOpen ? menuWidth : 0);
    }

    private void settleTo(int targetX) {
        cancelSettle();
        // A target of 0 closes, and any positive target counts as open.
        final boolean willOpen = targetX > 0;
        if (getScrollX() == targetX) {
            setOpen(willOpen);
            return;
        }
        settleAnimator = ValueAnimator.ofInt(getScrollX(), targetX);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        settleAnimator.start();
        // Open state and listener change as the animation starts, so isOpen already reports the
        // target while the row is still moving.
        setOpen(willOpen);
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void setOpen(boolean open) {
        // The listener hears only real changes, not repeated settles to the same side.
        if (this.open != open) {
            this.open = open;
            if (openStatusChangedListener != null) {
                openStatusChangedListener.onOpenStatusChanged(open);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelSettle();
        // A recycled row comes back closed.
        scrollTo(0, 0);
        setOpen(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params go through the copy constructor below, and their itemType stays -1.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children without params fill the row's width, and with itemType -1 the first of them
        // becomes the main view.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public interface OnOpenStatusChangedListener {
        void onOpenStatusChanged(boolean isOpen);
    }

    public static class LayoutParams extends MarginLayoutParams {

        /**
         * ITEM_TYPE_MAIN or ITEM_TYPE_MENU; -1 when not given.
         */
        public int itemType = -1;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.SwipeItemLayout_Layout);
            // Stays -1 when the attribute is missing, which sortChildren treats as unmarked.
            itemType = a.getInt(R.styleable.SwipeItemLayout_Layout_layout_itemType, -1);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * Added to a RecyclerView whose rows are (or hold) SwipeItemLayouts. A horizontal drag on a
     * row slides it; touching anywhere while a row is open closes that row and eats the touch.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {
        private final int touchSlop;
        private final int minFlingVelocity;
        private final int maxFlingVelocity;
        /**
         * The row under the finger and the open row, both looked up again on every down.
         */
        private SwipeItemLayout touchedItem;
        private SwipeItemLayout openItem;
        private VelocityTracker velocityTracker;
        private float downX;
        private float downY;
        /**
         * X at the previous move, so each move drags the row by the change since then.
         */
        private float lastX;
        private boolean dragging;

        public OnSwipeItemTouchListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Events from both callbacks feed one tracker, created on the first event, so the
            // release velocity covers the whole gesture.
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    lastX = downX;
                    dragging = false;
                    // findSwipeItem returns null for empty space, where findChildViewUnder finds
                    // no child.
                    touchedItem = findSwipeItem(rv.findChildViewUnder(e.getX(), e.getY()));
                    openItem = findOpenItem(rv);
                    // Returning true sends the rest of this gesture to onTouchEvent, where
                    // dragging is false, so the gesture only closes the row.
                    if (openItem != null && openItem != touchedItem) {
                        // A touch elsewhere closes the open row and does nothing more.
                        openItem.close();
                        openItem = null;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // A drag starts only on a draggable row that has menus, once the finger is
                    // past the touch slop and moving more sideways than up or down; e.g. with slop
                    // 16, dx 20 and dy 10 start it, while dx 20 and dy 25 leave the gesture to the
                    // list.
                    if (touchedItem != null && touchedItem.isEnableDrag() && touchedItem.getMenuWidth() > 0
                            && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        lastX = e.getX();
                        // From here on the list's parent cannot take the gesture away.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    releaseVelocityTracker();
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touchedItem != null) {
                        // lastX minus the current x: moving the finger 12 px to the left drags the
                        // row 12 px open.
                        touchedItem.dragBy((int) (lastX - e.getX()));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touchedItem != null && velocityTracker != null) {
                        // Pixels per second, capped at the system maximum fling speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        touchedItem.settle(velocityTracker.getXVelocity(), minFlingVelocity);
                    }
                    // Reset even when there was no drag, as after a touch that only closed an open
                    // row.
                    dragging = false;
                    releaseVelocityTracker();
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);
        }

        private void releaseVelocityTracker() {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }

        /**
         * Returns the first open row among the list's attached children, searching inside each
         * child.
         */
        private static SwipeItemLayout findOpenItem(RecyclerView rv) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                SwipeItemLayout item = findSwipeItem(rv.getChildAt(i));
                if (item != null && item.isOpen()) {
                    return item;
                }
            }
            return null;
        }

        /**
         * Depth first: the view itself if it is a row, otherwise the first row found among its
         * descendants in child order.
         */
        private static SwipeItemLayout findSwipeItem(View view) {
            if (view instanceof SwipeItemLayout) {
                return (SwipeItemLayout) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    SwipeItemLayout found = findSwipeItem(group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}

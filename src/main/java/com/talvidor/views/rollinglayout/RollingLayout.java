/*
 * A FrameLayout that holds one adapter view at a time and, once rolling starts, replaces it with
 * the next adapter item by sliding the new view in from one edge while the old one slides out.
 * setAdapter, the data set observer and showItem rebuild the single child and keep currentIndex
 * and currentView in step. rollRunnable, posted on the view's handler, calls rollToNext and
 * reposts itself. The rolling flag outlives a detach, so reattaching restarts the cycle.
 */
package com.talvidor.views.rollinglayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.talvidor.customviewmodule.R;

/**
 * Shows one adapter view at a time and, while rolling, slides the next one in every pause
 * milliseconds (like a news ticker). rolling_orientation picks the direction: downUp (the default,
 * the next item comes up from below), upDown, rightLeft or leftRight; rolling_eachTime is the
 * length of one slide. A tap reports the shown view and its index.
 */
public class RollingLayout extends FrameLayout {

    public static final int ORIENTATION_DOWN_UP = 0;
    public static final int ORIENTATION_UP_DOWN = 1;
    public static final int ORIENTATION_RIGHT_LEFT = 2;
    public static final int ORIENTATION_LEFT_RIGHT = 3;

    private static final int DEFAULT_EACH_TIME = 500;
    private static final int DEFAULT_PAUSE = 3000;

    private BaseAdapter adapter;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change keeps the shown index while it still exists; after a shrink, say index 4 in
            // a list now 3 long, it falls back to 0.
            showItem(currentIndex < getCount() ? currentIndex : 0);
        }

        @Override
        public void onInvalidated() {
            showItem(0);
        }
    };

    private int orientation = ORIENTATION_DOWN_UP;
    private int eachTime = DEFAULT_EACH_TIME;
    private int pause = DEFAULT_PAUSE;

    private int currentIndex;
    private View currentView;
    private boolean rolling;
    private OnRollingItemClickListener onRollingItemClickListener;

    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            if (rolling) {
                if (getCount() > 1) {
                    rollToNext();
                }
                // The delay is pause + eachTime so the slide ends before the next pause runs: with
                // the defaults, 3000 + 500 gives a new item every 3.5 s. With one item or none it
                // keeps reposting without moving, so rolling begins once more items arrive.
                postDelayed(this, pause + eachTime);
            }
        }
    };

    public RollingLayout(Context context) {
        this(context, null);
    }

    public RollingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RollingLayout);
            orientation = a.getInt(R.styleable.RollingLayout_rolling_orientation, ORIENTATION_DOWN_UP);
            eachTime = a.getInt(R.styleable.RollingLayout_rolling_eachTime, DEFAULT_EACH_TIME);
            pause = a.getInt(R.styleable.RollingLayout_rolling_pause, DEFAULT_PAUSE);
            a.recycle();
        }
        // The next and previous views sit a full width or height outside the bounds during a
        // slide, and are drawn only where they fall inside the layout.
        setClipChildren(true);
        setOnClickListener(v -> {
            if (onRollingItemClickListener != null && currentView != null) {
                onRollingItemClickListener.onItemClick(currentView, this, currentIndex);
            }
        });
    }

    /**
     * Shows the adapter's first view. Setting the same adapter again picks up a changed list.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        showItem(0);
    }

    public void setOnRollingItemClickListener(OnRollingItemClickListener listener) {
        this.onRollingItemClickListener = listener;
    }

    public void startRolling() {
        // Removing first stops repeated calls from queuing a second cycle; the first slide waits
        // for pause alone.
        removeCallbacks(rollRunnable);
        rolling = true;
        postDelayed(rollRunnable, pause);
    }

    public void stopRolling() {
        rolling = false;
        removeCallbacks(rollRunnable);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private View obtainView(int index) {
        // convertView is always null, so the adapter supplies a view each time; a view that
        // already belongs to another parent is detached first, since addView throws for a child
        // that already has a parent.
        View view = adapter.getView(index, null, this);
        if (view != null && view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void showItem(int index) {
        // Clearing everything, including an outgoing view still mid-slide, leaves at most one
        // child.
        removeAllViews();
        currentView = null;
        currentIndex = index;
        // With no adapter or an empty one the layout stays empty, though currentIndex still takes
        // the requested index.
        if (getCount() == 0) {
            return;
        }
        currentView = obtainView(index);
        if (currentView != null) {
            resetPosition(currentView);
            addView(currentView);
        }
    }

    private void rollToNext() {
        // Wraps around: with 3 items, index 2 is followed by 0. The runnable calls this only when
        // there are at least two items, so the modulus is never zero.
        int nextIndex = (currentIndex + 1) % getCount();
        View next = obtainView(nextIndex);
        View previous = currentView;
        // If the adapter hands back the view already shown, nothing moves and the index stays
        // where it is.
        if (next == null || next == previous) {
            return;
        }
        if (next.getParent() == null) {
            addView(next);
        }
        // For downUp on a 200 px tall layout, the next view starts at translationY 200, below the
        // layout, and the current one leaves to -200, above it; upDown and leftRight flip the
        // sign.
        float distance = isVertical() ? getHeight() : getWidth();
        float direction = orientation == ORIENTATION_DOWN_UP || orientation == ORIENTATION_RIGHT_LEFT ? 1 : -1;
        setOffset(next, distance * direction);
        next.animate().translationX(0).translationY(0).setDuration(eachTime).start();
        if (previous != null) {
            previous.animate()
                    .translationX(isVertical() ? 0 : -distance * direction)
                    .translationY(isVertical() ? -distance * direction : 0)
                    .setDuration(eachTime)
                    .withEndAction(() -> {
                        // Only a view that is no longer the shown one is removed, and its
                        // translation is reset so it can be added again at rest.
                        if (previous != currentView) {
                            removeView(previous);
                            resetPosition(previous);
                        }
                    })
                    .start();
        }
        // The index and view switch as the slide begins, so a tap during the animation reports the
        // incoming item.
        currentView = next;
        currentIndex = nextIndex;
    }

    private boolean isVertical() {
        return orientation == ORIENTATION_DOWN_UP || orientation == ORIENTATION_UP_DOWN;
    }

    private void setOffset(View view, float offset) {
        view.setTranslationX(isVertical() ? 0 : offset);
        view.setTranslationY(isVertical() ? offset : 0);
    }

    private static void resetPosition(View view) {
        // Cancelling first stops an unfinished slide from moving the view after it has been
        // zeroed.
        view.animate().cancel();
        view.setTranslationX(0);
        view.setTranslationY(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the posted runnable goes; rolling stays true so onAttachedToWindow can resume.
        removeCallbacks(rollRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarting waits a full pause again instead of continuing the old countdown.
        if (rolling) {
            startRolling();
        }
    }

    public interface OnRollingItemClickListener {
        void onItemClick(View view, ViewGroup layout, int index);
    }
}

/*
 * Moves itself down with a vertical pull by changing its translationY, and reports the gesture to
 * its listeners. onInterceptTouchEvent takes the gesture from the children once the finger passes
 * the touch slop, unless the touch began on a "dispatch" child. onTouchEvent then follows the
 * finger and tells listeners each time the threshold is crossed. On release, endDrag either leaves
 * the view where it is and sends onDragDismiss, or animates it back to 0 over 200 ms. These steps
 * share downY, startTranslation, dragging and pastThreshold, and startDrag resets them.
 */
package com.talvidor.commonmodule.widget.drag;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talvidor.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a bottom sheet or keyboard that the user pulls down to close. Released below
 * restorationRatio of its height it springs back; past it the listeners get onDragDismiss.
 * Touches that start on a child tagged R.id.drag_bottom_dialog_view = "dispatch" stay with that
 * child and never start a drag.
 */
public class DragBottomRelativeLayout extends RelativeLayout {

    public interface DragListener {
        void onDragStart();

        void onDragEnd();

        /** The content was pulled past the threshold and released: close the sheet. */
        void onDragDismiss();

        /** maxState: the drag is past the threshold, so releasing now closes the sheet. */
        void onDragStateChanged(boolean maxState);
    }

    private static final String DISPATCH = "dispatch";

    private final List<DragListener> listeners = new ArrayList<>();
    /**
     * Distance in pixels a finger must move before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * hitRect and location are reused by every hit test, including its recursive calls.
     */
    private final Rect hitRect = new Rect();
    private final int[] location = new int[2];
    private float restorationRatio = 0.3f;
    private boolean enableOneDirection = true;

    private float downY;
    private float startTranslation;
    private boolean dragging;
    /**
     * Whether the last move was past the threshold; listeners hear only when it changes, and
     * endDrag reads it to choose between dismissing and springing back.
     */
    private boolean pastThreshold;
    private ValueAnimator backAnimator;

    public DragBottomRelativeLayout(Context context) {
        this(context, null);
    }

    public DragBottomRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragBottomRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces all listeners by this one. */
    public void setDragListener(DragListener listener) {
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addDragListener(DragListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Makes this the drag content of a sheet dialog: the dialog itself listens when it is a
     * DragListener, else a pull past the threshold closes it.
     */
    public void bindDialog(DialogFragment dialog) {
        if (dialog instanceof DragListener) {
            setDragListener((DragListener) dialog);
            return;
        }
        setDragListener(new DragListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
            }

            @Override
            public void onDragDismiss() {
                // dismissAllowingStateLoss also works after the host has saved its state.
                dialog.dismissAllowingStateLoss();
            }

            @Override
            public void onDragStateChanged(boolean maxState) {
            }
        });
    }

    /** Part of the height past which a release closes, 0.3 by default. */
    public void setRestorationRatio(float restorationRatio) {
        this.restorationRatio = restorationRatio;
    }

    /** true (the default): the content only moves down; false: it follows the finger both ways. */
    public void setEnableOneDirection(boolean enableOneDirection) {
        this.enableOneDirection = enableOneDirection;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the offset stays correct while this view's
                // own translation changes.
                downY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Example with a slop of 16 px: a 10 px move stays with the children; a 20 px pull
                // down starts a drag, and a 20 px pull up starts one only when enableOneDirection
                // is false.
                if (!dragging && Math.abs(dy) > touchSlop && (dy > 0 || !enableOneDirection)
                        && !startsOnDispatchView(this, downY, ev.getRawX())) {
                    startDrag(ev);
                    // Returning true sends the rest of the gesture to onTouchEvent and cancels it
                    // in the child.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                // Claiming the down event here means the moves still reach this view when no child
                // handles the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (Math.abs(event.getRawY() - downY) > touchSlop) {
                        startDrag(event);
                    } else {
                        return true;
                    }
                }
                // startDrag set downY to the point where the drag began, so the content moves on
                // from its current position without jumping by the slop distance.
                float translation = startTranslation + event.getRawY() - downY;
                if (enableOneDirection) {
                    translation = Math.max(0f, translation);
                }
                setTranslationY(translation);
                // Example: at a height of 1000 px and the default ratio of 0.3, a translation over
                // 300 px is past the threshold.
                boolean past = translation > getHeight() * restorationRatio;
                if (past != pastThreshold) {
                    pastThreshold = past;
                    // Listeners are iterated over a copy, so a listener can add or replace
                    // listeners from inside its callback.
                    for (DragListener listener : new ArrayList<>(listeners)) {
                        listener.onDragStateChanged(past);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startDrag(MotionEvent event) {
        dragging = true;
        pastThreshold = false;
        downY = event.getRawY();
        if (backAnimator != null) {
            backAnimator.cancel();
        }
        // A pull during the spring-back starts from the current translation, because the animation
        // is cancelled just above.
        startTranslation = getTranslationY();
        if (getParent() != null) {
            // Keeps the ancestors from taking the gesture while the sheet is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart();
        }
    }

    private void endDrag() {
        dragging = false;
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
        // On dismiss the view keeps its translation; closing the sheet is left to the listeners.
        if (pastThreshold) {
            pastThreshold = false;
            for (DragListener listener : new ArrayList<>(listeners)) {
                listener.onDragDismiss();
            }
        } else {
            backAnimator = ValueAnimator.ofFloat(getTranslationY(), 0f);
            backAnimator.setDuration(200);
            backAnimator.addUpdateListener(animation -> setTranslationY((float) animation.getAnimatedValue()));
            backAnimator.start();
        }
    }

    /**
     * Whether the touch at (rawX, rawY) lands on a descendant tagged "dispatch".
     */
    private boolean startsOnDispatchView(ViewGroup group, float rawY, float rawX) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(location);
            hitRect.set(location[0], location[1], location[0] + child.getWidth(), location[1] + child.getHeight());
            // location holds the child's top-left corner on screen, so the hit test works in the
            // same raw coordinates as the touch.
            if (!hitRect.contains((int) rawX, (int) rawY)) {
                continue;
            }
            if (DISPATCH.equals(child.getTag(R.id.drag_bottom_dialog_view))) {
                return true;
            }
            // A visible child under the touch that is not tagged is searched in turn, so a tagged
            // view anywhere on the path under the finger counts.
            if (child instanceof ViewGroup && startsOnDispatchView((ViewGroup) child, rawY, rawX)) {
                return true;
            }
        }
        return false;
    }
}

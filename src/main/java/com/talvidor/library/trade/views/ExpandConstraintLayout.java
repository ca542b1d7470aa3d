/*
 * ConstraintLayout that collapses and expands its own height with a ValueAnimator. initExpandState
 * or measureExpandedHeight measures the natural content height into expandedHeight. expand,
 * collapse and toggle flip the expanded flag and animate the layout-params height between 0 and
 * that value. animationPending gates toggle while an animation is in flight, and the public
 * animating flag follows the animator's start, end and cancel callbacks.
 */
package com.talvidor.library.trade.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvidor.networkapi.logging.Logger2;

public class ExpandConstraintLayout extends ConstraintLayout {

    private boolean expanded;
    /**
     * Set when an animator starts and cleared by the update listener once the height reaches
     * either end value; only toggle reads it.
     */
    private boolean animationPending;
    private long animationDuration;
    private int expandedHeight;
    private View expandView;
    /**
     * Public so callers can check whether the height animator is running; only the listener in
     * animateToggle updates it.
     */
    public boolean animating = false;

    public ExpandConstraintLayout(Context context) {
        this(context, null);
    }

    public ExpandConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        // The view being resized is always this layout itself.
        expandView = this;
        expanded = true;
        animationDuration = 300;
    }

    public void initExpandState(boolean expand) {
        Logger2.info("duzx", "initExpand");
        this.expanded = expand;
        // Size 0 with UNSPECIFIED lets the layout measure to its full wrap-content size in both
        // directions.
        int wrapContentMeasureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        expandView.measure(wrapContentMeasureSpecW, wrapContentMeasureSpecH);
        expandedHeight = expandView.getMeasuredHeight();
        if (!expanded) {
            // setViewHeight needs layout params, so this must run after the view has a parent;
            // otherwise getLayoutParams returns null.
            setViewHeight(expandView, 0);
        }
    }

    /**
     * Refreshes expandedHeight after the content changes, without touching the expanded flag or
     * the current height.
     */
    public void measureExpandedHeight() {
        int wrapContentMeasureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        expandView.measure(wrapContentMeasureSpecW, wrapContentMeasureSpecH);
        expandedHeight = expandView.getMeasuredHeight();
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setViewHeight(View view, int height) {
        Logger2.debug("duzx", "setViewHeight:" + height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private void animateToggle(long duration) {
        ValueAnimator animator;
        // Callers flip expanded before calling, so the flag already names the target state.
        if (expanded) {
            //执行展开操作
            animator = ValueAnimator.ofInt(0, expandedHeight);
        } else {
            animator = ValueAnimator.ofInt(expandedHeight, 0);
        }

        // Half of the configured duration is used: the default 300 ms plays in 150 ms.
        animator.setDuration(duration / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                setViewHeight(expandView, value);
                // Both endpoints count as finished, which covers expanding and collapsing
                // animators alike.
                if (value == expandedHeight || value == 0) {
                    animationPending = false;
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        animator.start();
        animationPending = true;
    }

    public void collapse() {
        Logger2.info("duzx", "collapse");
        if (!expanded) {
            return;
        }

        expanded = false;
        // expanded is set first so animateToggle animates toward 0.
        animateToggle(animationDuration);
    }

    public void expand() {
        Logger2.info("duzx", "expand");
        if (expanded) {
            return;
        }

        expanded = true;
        animateToggle(animationDuration);
    }

    public void toggle() {
        // Ignored while an animation is pending; collapse and expand called directly have no such
        // gate and only check the expanded flag.
        if (animationPending) {
            return;
        }
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }
}

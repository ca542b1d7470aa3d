/*
 * LinearLayout that animates its own height between 0 and its measured natural height.
 * initExpandState records that height and can collapse the layout at once. expand and collapse
 * flip the expanded flag and start a ValueAnimator on the layout-params height, and toggle picks
 * one of them unless the animating flag is still set.
 */
package com.talvidor.library.trade.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvidor.networkapi.logging.Logger2;

public class ExpandLayout extends LinearLayout {

    private boolean expanded;
    private boolean animating;
    private long animationDuration;
    private int expandedHeight;
    private View expandView;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    private void initDefaults() {
        expandView = this;
        expanded = true;
        animationDuration = 300;
    }

    /**
     * Measures with UNSPECIFIED specs to get the wrap-content height. It must run once the view
     * has layout params from a parent, because setViewHeight reads them.
     */
    public void initExpandState(boolean expand) {
        Logger2.info("duzx", "initExpand");
        this.expanded = expand;
        int wrapContentMeasureSpecW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int wrapContentMeasureSpecH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        expandView.measure(wrapContentMeasureSpecW, wrapContentMeasureSpecH);
        expandedHeight = expandView.getMeasuredHeight();
        if (!expanded) {
            setViewHeight(expandView, 0);
        }
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setViewHeight(View view, int height) {
        Logger2.debug("duzx", "setViewHeight:" + height);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        // setLayoutParams requests a new layout so the new height takes effect.
        view.setLayoutParams(layoutParams);
    }

    private void animateToggle(long duration) {
        ValueAnimator animator;
        // expand and collapse flip expanded before calling, so this picks the direction toward the
        // new state.
        if (expanded) {
            //执行展开操作
            animator = ValueAnimator.ofInt(0, expandedHeight);
        } else {
            animator = ValueAnimator.ofInt(expandedHeight, 0);
        }

        // Runs for half the configured duration, which is 150 ms with the default 300.
        animator.setDuration(duration / 2);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                setViewHeight(expandView, value);
                // Reaching either 0 or expandedHeight clears the flag that blocks toggle.
                if (value == expandedHeight || value == 0) {
                    animating = false;
                }
            }
        });
        animator.start();
        animating = true;
    }

    public void collapse() {
        Logger2.info("duzx", "collapse");
        if (!expanded) {
            return;
        }

        expanded = false;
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
        // Returns without effect while animating is set; expand and collapse themselves don't
        // check it.
        if (animating) {
            return;
        }
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }
}

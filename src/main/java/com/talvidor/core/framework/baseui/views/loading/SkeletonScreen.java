/*
 * Swaps a view and an inflated skeleton layout in the same slot of the view's parent. show()
 * inflates the skeleton once, puts it at the view's index with the view's layout params and, when
 * shimmer is on, loops its alpha. hide() cancels that loop, restores full alpha and puts the view
 * back at the skeleton's index. The skeleton view and the animator are the state the two calls
 * share, so show and hide are meant to alternate.
 */
package com.talvidor.core.framework.baseui.views.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A skeleton standing in a view's place (see {@link Skeleton}): {@link #show()} puts the skeleton
 * where the view is, {@link #hide()} puts the view back. A view without a parent is left alone.
 */
public class SkeletonScreen {
    private final View view;
    private final int layoutRes;
    private final boolean shimmer;
    private final int duration;
    private final int color;
    private View skeletonView;
    private ObjectAnimator animator;

    SkeletonScreen(View view, int layoutRes, boolean shimmer, int duration, int color) {
        this.view = view;
        this.layoutRes = layoutRes;
        this.shimmer = shimmer;
        this.duration = duration;
        this.color = color;
    }

    public void show() {
        // Returns early when the view is not inside a ViewGroup; a second show() while the
        // skeleton is up also stops here, because the view has already been removed.
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        // The skeleton is inflated only on the first show and reused afterwards; inflating with
        // false leaves adding it to the layout to the lines below.
        if (skeletonView == null) {
            skeletonView = LayoutInflater.from(view.getContext()).inflate(layoutRes, parent, false);
            if (color != 0) {
                skeletonView.setBackgroundColor(color);
            }
        }
        // The index is read before removing so sibling order is kept: a view at index 2 of 4 is
        // replaced by the skeleton at index 2.
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        parent.addView(skeletonView, index, view.getLayoutParams());
        if (shimmer) {
            animator = ObjectAnimator.ofFloat(skeletonView, View.ALPHA, 1f, 0.4f);
            // One pass is half a breath because REVERSE plays it back: 1000 ms gives two 500 ms
            // passes, and the floor of 1 keeps a duration of 0 or 1 from giving a zero-length
            // pass.
            animator.setDuration(Math.max(duration / 2, 1));
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
        }
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Nothing to restore when show never inflated a skeleton or the skeleton is already out of
        // its parent.
        if (skeletonView == null || !(skeletonView.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        int index = parent.indexOfChild(skeletonView);
        parent.removeView(skeletonView);
        // Cancelling leaves alpha wherever the loop stopped, so it is reset before the skeleton
        // can be shown again.
        skeletonView.setAlpha(1f);
        parent.addView(view, index, skeletonView.getLayoutParams());
    }
}

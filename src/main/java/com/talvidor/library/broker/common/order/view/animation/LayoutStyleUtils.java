/*
 * Shows or hides a view by scaling it horizontally while shrinking or growing its layout width in
 * step, so that neighbouring views take up the freed space. Each run's animator is stored in a
 * view tag, so a new call on the same view first cancels the one still running.
 */
package com.talvidor.library.broker.common.order.view.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.resource.R;

public class LayoutStyleUtils {

    public static void animateLeftView(View view, boolean show) {
        animateLeftView(view, show, true);
    }

    /**
     * With animate false the duration is 0, so the view jumps straight to its end state through
     * the same listeners.
     */
    public static void animateLeftView(View view, boolean show, boolean animate) {
        if (view == null) {
            return;
        }

        // Cancelling fires the old animator's end callback, which sets that run's visibility
        // before the new run starts. When showing, the new run's start callback makes the view
        // visible again.
        Object listener = view.getTag(R.id.order_input_left_view_animator);
        if (listener instanceof ObjectAnimator) {
            ((ObjectAnimator) listener).cancel();
        }

        final int textWidth = view.getResources().getDimensionPixelSize(R.dimen.trade_order_left_label_width);
        // Only the end value is given, so scaling starts from the view's current SCALE_X. A
        // half-finished hide that is reversed by a show continues from where it stopped.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.SCALE_X,
                show ? 1.0f : 0.0f
        );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Width follows the animated scale: with a 100 px label width, scale 0.4 gives a
                // 40 px wide view.
                params.width = (int) (textWidth * (float) animation.getAnimatedValue());
                view.setLayoutParams(params);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is made GONE only at the end of a hide, so it stays visible while it
                // shrinks.
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.setDuration(animate ? 100 : 0);
        animator.start();

        view.setTag(R.id.order_input_left_view_animator, animator);
    }
}

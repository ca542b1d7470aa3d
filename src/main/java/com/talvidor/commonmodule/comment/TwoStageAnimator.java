package com.talvidor.commonmodule.comment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * 依次播放进入和退出两段动画
 */
public class TwoStageAnimator implements Animation.AnimationListener {
    private View view;
    private final Animation inAnimation;
    private final Animation outAnimation;
    private boolean finished;

    /**
     * Both animations are loaded once, up front, and reused by every call to start().
     */
    public TwoStageAnimator(View view, int inResource, int outResource) {
        inAnimation = AnimationUtils.loadAnimation(view.getContext(), inResource);
        outAnimation = AnimationUtils.loadAnimation(view.getContext(), outResource);
        this.view = view;
    }

    /**
     * Call when you want to start the animation
     */
    public void start() {
        try {
            // Clearing first stops any running cycle before the in-animation restarts.
            view.clearAnimation();
            view.startAnimation(inAnimation);

            inAnimation.setAnimationListener(this);
            outAnimation.setAnimationListener(this);

            // reset the flag
            finished = false;
        } catch (Exception e) {
            // Failures are only printed; the view keeps whatever animation state it had.
            e.printStackTrace();
        }
    }

    /**
     * Call when you want to cancel the running animation
     */
    public void cancel() {
        // clear the animation
        view.clearAnimation();
        // send a mocking finished signal
        finished = true;

        // remove listeners
        inAnimation.setAnimationListener(null);
        outAnimation.setAnimationListener(null);
    }
    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        try {
            // if already sent the finished signal, return
            if (finished) return;

            // When the in-animation ends, the out-animation starts and finished is set. Its own
            // end callback then returns early, so the cycle stops after two stages.
            if (animation != outAnimation && animation == inAnimation) {
                // start the second animation
                view.startAnimation(outAnimation);

                // set the finished flag
                finished = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

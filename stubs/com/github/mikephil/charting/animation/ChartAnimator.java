// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

/** Runs the x/y phase animations (0 to 1) and redraws the chart on each step. */
public class ChartAnimator {

    private ValueAnimator.AnimatorUpdateListener mListener;
    private Animator.AnimatorListener mAnimatorListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    private ObjectAnimator xAnimator(int duration, TimeInterpolator easing) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "phaseX", 0f, 1f);
        animatorX.setInterpolator(easing);
        animatorX.setDuration(duration);
        if (mAnimatorListener != null) animatorX.addListener(mAnimatorListener);
        return animatorX;
    }

    private ObjectAnimator yAnimator(int duration, TimeInterpolator easing) {
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "phaseY", 0f, 1f);
        animatorY.setInterpolator(easing);
        animatorY.setDuration(duration);
        if (mAnimatorListener != null) animatorY.addListener(mAnimatorListener);
        return animatorY;
    }

    public void animateX(int durationMillis) {
        animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        ObjectAnimator animatorX = xAnimator(durationMillis, Easing.getEasingFunctionFromOption(easing));
        animatorX.addUpdateListener(mListener);
        animatorX.start();
    }

    public void animateX(int durationMillis, EasingFunction easing) {
        ObjectAnimator animatorX = xAnimator(durationMillis, easing);
        animatorX.addUpdateListener(mListener);
        animatorX.start();
    }

    public void animateY(int durationMillis) {
        animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, EasingFunction easing) {
        ObjectAnimator animatorY = yAnimator(durationMillis, easing);
        animatorY.addUpdateListener(mListener);
        animatorY.start();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ObjectAnimator animatorY = yAnimator(durationMillis, Easing.getEasingFunctionFromOption(easing));
        animatorY.addUpdateListener(mListener);
        animatorY.start();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animateXY(durationMillisX, durationMillisY, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        ObjectAnimator xAnimator = xAnimator(durationMillisX, Easing.getEasingFunctionFromOption(easingX));
        ObjectAnimator yAnimator = yAnimator(durationMillisY, Easing.getEasingFunctionFromOption(easingY));
        // the longer one redraws the chart
        if (durationMillisX > durationMillisY) xAnimator.addUpdateListener(mListener);
        else yAnimator.addUpdateListener(mListener);
        xAnimator.start();
        yAnimator.start();
    }

    /** Told when each following animation starts and ends. */
    public void setAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    public void setPhaseY(float phase) {
        if (phase > 1f) phase = 1f;
        else if (phase < 0f) phase = 0f;
        mPhaseY = phase;
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public void setPhaseX(float phase) {
        if (phase > 1f) phase = 1f;
        else if (phase < 0f) phase = 0f;
        mPhaseX = phase;
    }
}

/*
 * Fades a view in from alpha 0 to 1. Both ends are fixed numbers; the view's real alpha is never
 * read. The view given to the constructor is the one animated, and the transition's own target is
 * used only when that view is null.
 */
package com.talvidor.ticker.detail.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades the given view (the ticker pager with its header) in as the ticker page opens.
 */
public class HeaderFadeTransition extends Transition {

    private static final String PROPNAME_ALPHA = "ticker:headerFade:alpha";

    /**
     * May be null, in which case each view the transition captures is the one faded.
     */
    private final View view;

    public HeaderFadeTransition(View view) {
        this.view = view;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        // Fixed at 0, so the fade always starts from invisible.
        transitionValues.values.put(PROPNAME_ALPHA, 0f);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_ALPHA, 1f);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            return null;
        }
        View target = view != null ? view : endValues.view;
        float from = (float) startValues.values.get(PROPNAME_ALPHA);
        float to = (float) endValues.values.get(PROPNAME_ALPHA);
        // The view is set to the start alpha as soon as the animator is made, so it does not show
        // at full opacity before the animator starts.
        target.setAlpha(from);
        return ObjectAnimator.ofFloat(target, View.ALPHA, from, to);
    }
}

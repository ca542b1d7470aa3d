/*
 * Fades a view from the alpha it has when the transition starts down to 0. The start pass reads
 * the view's own alpha, the end pass always records 0, and createAnimator animates View.ALPHA
 * between the two.
 */
package com.talvidor.ticker.detail.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fades the target view out (the ticker pager on its way back to the list).
 */
public class FadeTransition extends Transition {

    private static final String PROPNAME_ALPHA = "ticker:fade:alpha";

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_ALPHA, transitionValues.view.getAlpha());
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        // The end is 0 whatever alpha the view has after the change, so the view always ends
        // invisible.
        transitionValues.values.put(PROPNAME_ALPHA, 0f);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // A view missing from either pass gets no animator.
        if (startValues == null || endValues == null) {
            return null;
        }
        View view = endValues.view;
        float from = (float) startValues.values.get(PROPNAME_ALPHA);
        float to = (float) endValues.values.get(PROPNAME_ALPHA);
        // The animator leaves the view at alpha 0 when it ends.
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}

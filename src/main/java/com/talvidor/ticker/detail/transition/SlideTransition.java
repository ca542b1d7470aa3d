/*
 * Moves a view down by its own height. The start pass records the captured view's current
 * translationY, and the end pass records the target's height as the end translation.
 * createAnimator animates View.TRANSLATION_Y between them on the constructor's view, or on the
 * captured view when none was given.
 */
package com.talvidor.ticker.detail.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slides the given view (the ticker pager) down by its height as the page closes.
 */
public class SlideTransition extends Transition {

    private static final String PROPNAME_TRANSLATION_Y = "ticker:slide:translationY";

    private final View view;

    public SlideTransition(View view) {
        this.view = view;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        // The start is read from the captured view, not from the constructor's view.
        transitionValues.values.put(PROPNAME_TRANSLATION_Y, transitionValues.view.getTranslationY());
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        View target = view != null ? view : transitionValues.view;
        // The end translation is the target's height, so a view 1200 px tall starting at 0 slides
        // to 1200 and ends just below where it first sat.
        transitionValues.values.put(PROPNAME_TRANSLATION_Y, (float) target.getHeight());
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        if (startValues == null || endValues == null) {
            // A view missing from either pass gets no animator.
            return null;
        }
        // The same target choice as the end pass: the constructor's view first, then the captured
        // one.
        View target = view != null ? view : endValues.view;
        float from = (float) startValues.values.get(PROPNAME_TRANSLATION_Y);
        float to = (float) endValues.values.get(PROPNAME_TRANSLATION_Y);
        return ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, from, to);
    }
}

/*
 * Animates a view's background between two fixed colours given at construction. The start pass
 * records fromColor and the end pass records toColor, whatever colour the view really has.
 * createAnimator then blends the two colours and writes the blended colour to the view's
 * background on every frame.
 */
package com.talvidor.ticker.detail.transition;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

/**
 * Moves the target view's background from one colour to another (the page background to
 * transparent on the way back to the list).
 */
public class ColorFadeTransition extends Transition {

    /**
     * Namespaced key under which the colour is kept in each TransitionValues map.
     */
    private static final String PROPNAME_COLOR = "ticker:colorFade:color";

    private final int fromColor;
    private final int toColor;

    public ColorFadeTransition(int fromColor, int toColor) {
        this.fromColor = fromColor;
        this.toColor = toColor;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_COLOR, fromColor);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        transitionValues.values.put(PROPNAME_COLOR, toColor);
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // With no start or no end values for a view, no animator is made and the view is not
        // recoloured.
        if (startValues == null || endValues == null) {
            return null;
        }
        final View view = endValues.view;
        int from = (int) startValues.values.get(PROPNAME_COLOR);
        int to = (int) endValues.values.get(PROPNAME_COLOR);
        // ArgbEvaluator blends alpha and each colour channel separately, so a fade to transparent
        // passes through ever more see-through shades of the start colour.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), from, to);
        // Each frame sets a plain colour as the background, which replaces any drawable the view
        // had.
        animator.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        return animator;
    }
}

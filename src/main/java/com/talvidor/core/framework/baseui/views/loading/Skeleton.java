package com.talvidor.core.framework.baseui.views.loading;

import android.view.View;

/**
 * Shows a skeleton layout in a view's place while the view's content loads. Built from
 * {@link #bind(View)}; {@link #show()} swaps the skeleton in and returns the
 * {@link SkeletonScreen} that shows it again or puts the view back.
 */
public class Skeleton {
    private final View view;
    private int layoutRes;
    private int angle = 20;
    private int duration = 1000;
    private boolean shimmer = true;
    private int color;

    private Skeleton(View view) {
        this.view = view;
    }

    public static Skeleton bind(View view) {
        return new Skeleton(view);
    }

    /** The skeleton layout shown in the view's place. */
    public Skeleton load(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /**
     * The tilt of a moving light band, in degrees. The skeleton breathes as a whole, so there is no
     * band and the angle does not change how it looks.
     */
    public Skeleton angle(int angle) {
        this.angle = angle;
        return this;
    }

    /** How long one breath (fading out and back) of the skeleton takes, in ms. */
    public Skeleton duration(int duration) {
        this.duration = duration;
        return this;
    }

    /** Whether the skeleton breathes; without it the skeleton stands still. */
    public Skeleton shimmer(boolean shimmer) {
        this.shimmer = shimmer;
        return this;
    }

    /** The skeleton's background colour; 0 keeps the layout's own. */
    public Skeleton color(int color) {
        this.color = color;
        return this;
    }

    public SkeletonScreen show() {
        SkeletonScreen screen = new SkeletonScreen(view, layoutRes, shimmer, duration, color);
        screen.show();
        return screen;
    }
}

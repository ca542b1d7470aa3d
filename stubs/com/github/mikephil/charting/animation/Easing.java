// Stand-in for MPAndroidChart (com.github.mikephil.charting): a small working replacement written from the app's calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for the chart animations. */
public class Easing {

    /** The named curves. */
    public enum EasingOption {
        /**
         * Only these seven curves exist here, where the library's enum also has quart, sine, expo,
         * circ, elastic, back and bounce curves.
         */
        Linear,
        EaseInQuad,
        EaseOutQuad,
        EaseInOutQuad,
        EaseInCubic,
        EaseOutCubic,
        EaseInOutCubic
    }

    /** The interpolator of a named curve. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInQuad:
                return t -> t * t;
            case EaseOutQuad:
                return t -> -t * (t - 2f);
            case EaseInOutQuad:
                return t -> {
                    float p = t * 2f;
                    if (p < 1f) return 0.5f * p * p;
                    p -= 1f;
                    return -0.5f * (p * (p - 2f) - 1f);
                };
            case EaseInCubic:
                return t -> t * t * t;
            case EaseOutCubic:
                return t -> {
                    float p = t - 1f;
                    return p * p * p + 1f;
                };
            case EaseInOutCubic:
                return t -> {
                    float p = t * 2f;
                    if (p < 1f) return 0.5f * p * p * p;
                    p -= 2f;
                    return 0.5f * (p * p * p + 2f);
                };
            case Linear:
            default:
                return t -> t;
        }
    }
}

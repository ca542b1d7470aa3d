package com.talvidor.financechats.trade.animation;

import com.github.mikephil.charting.animation.EasingFunction;

/**
 * The trade charts' reveal curve: fast at first, slowing to a stop (cubic ease-out).
 */
public class ChartEasingFunction implements EasingFunction {

    @Override
    public float getInterpolation(float input) {
        float t = input - 1f;
        return t * t * t + 1f;
    }
}

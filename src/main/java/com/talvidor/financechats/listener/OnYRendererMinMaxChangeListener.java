package com.talvidor.financechats.listener;

/**
 * Told the value range a sub chart's right axis renderer drew, with the axis's own bounds.
 */
public interface OnYRendererMinMaxChangeListener {
    void onMinMaxChange(float min, float max, float axisMin, float axisMax);
}

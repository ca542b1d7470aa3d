package com.talvidor.financechats.uschart.style;

/**
 * How a price line is coloured: by trend (increase and decrease colours) or with a gradient, and
 * where its base line and its colour split lie on screen.
 */
public class StyleConfig {
    private int increaseColor;
    private int decreaseColor;
    private boolean showGradient = true;
    private boolean useTrendColor;
    // 基准线与分色位置(像素 y)
    private float baseLineY;
    private float splitY;

    public void setIncreaseColor(int increaseColor) {
        this.increaseColor = increaseColor;
    }

    public void setDecreaseColor(int decreaseColor) {
        this.decreaseColor = decreaseColor;
    }

    public void setShowGradient(boolean showGradient) {
        this.showGradient = showGradient;
    }

    public void setUseTrendColor(boolean useTrendColor) {
        this.useTrendColor = useTrendColor;
    }

    public void setBaseLineY(float baseLineY) {
        this.baseLineY = baseLineY;
    }

    public void setSplitY(float splitY) {
        this.splitY = splitY;
    }
}

package com.talvidor.financechats.uschart.painting.data;

/**
 * How a new drawing is started: the kind of drawing and whether its points snap to the bars'
 * prices.
 */
public class PaintingOptions {
    public int subType;
    public boolean magnetic;

    public PaintingOptions() {
    }

    public PaintingOptions(int subType, boolean magnetic) {
        this.subType = subType;
        this.magnetic = magnetic;
    }
}

package com.talvidor.commonmodule.views.proportion;

/**
 * One segment of a HorizontalProportionView: its share (count, against the sum of all counts),
 * its colours from start to end, and its alpha (0..255).
 */
public class ProportionItem {
    public float count;
    public int color;
    public int color2;
    public int alpha = 255;
    /** The segment the user picked (their own vote, say): drawn in colorSelected. */
    public boolean selected;
    public int colorSelected;
    /** Sign of the change the segment stands for: 1 up, 0 flat, -1 down. */
    public int changeType;

    public ProportionItem() {
    }

    public ProportionItem(float count, int color) {
        this(count, color, color);
    }

    public ProportionItem(float count, int color, int color2) {
        this.count = count;
        this.color = color;
        this.color2 = color2;
    }

    public ProportionItem setChangeType(int changeType) {
        this.changeType = changeType;
        return this;
    }
}

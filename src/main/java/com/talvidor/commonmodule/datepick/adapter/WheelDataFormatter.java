package com.talvidor.commonmodule.datepick.adapter;

/**
 * Turns a wheel item into the text a WheelView draws, and carries the colour of the rows that are
 * not selected.
 */
public class WheelDataFormatter {
    private final int textColor;

    public WheelDataFormatter(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * A null item gives an empty text; anything else its string form.
     */
    public CharSequence format(Object item) {
        return item == null ? "" : String.valueOf(item);
    }
}

package com.talvidor.commonmodule.ticker.chart.paintserver;

/**
 * One colour of the drawing palette: its id, colour value, the key the colour is saved under,
 * and whether it is the chosen one.
 */
public class PaletteColor {
    public int id;
    public int color;
    public int colorKey;
    public boolean selected;

    public PaletteColor(int id, int color, int colorKey, boolean selected) {
        this.id = id;
        this.color = color;
        this.colorKey = colorKey;
        this.selected = selected;
    }
}

package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;

/**
 * A support or resistance line of the technical-events chart. The line starts at bar index
 * {@code startX} and runs right to the chart's content edge at price {@code startY}. The type
 * picks the line style (see ChartSettings.getSeriesStyle) and tells support from resistance. A
 * selected line is drawn thicker and with its price label.
 */
public class TcSupportData implements Serializable {
    private final float startX;
    private final float startY;
    private final int type;
    private boolean selected;

    /**
     * @param startX   bar index the line starts at
     * @param startY   price level of the line; a negative value means no level and the line is not drawn
     * @param type     line type, for example 1009 for support
     * @param selected whether the line starts out selected
     */
    public TcSupportData(float startX, float startY, int type, boolean selected) {
        this.startX = startX;
        this.startY = startY;
        this.type = type;
        this.selected = selected;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "TcSupportData{startX=" + startX + ", startY=" + startY + ", type=" + type
                + ", selected=" + selected + '}';
    }
}

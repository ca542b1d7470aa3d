package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.Entry;

import java.io.Serializable;
import java.util.List;

/**
 * One mark-up drawn over the price chart by the overlay renderer: a straight "line" through its
 * first two points, a "region" box spanned by its first two points, or a "curve" through
 * its first three points. Points are in chart values (x = bar index, y = price).
 */
public class ChartLine implements Serializable {
    private int color;
    private String lineType;
    private List<Entry> points;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** "line", "region" or "curve"; other types are not drawn. */
    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public List<Entry> getPoints() {
        return points;
    }

    public void setPoints(List<Entry> points) {
        this.points = points;
    }
}

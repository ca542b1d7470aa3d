/*
 * Describes one drawable mark: a type string, what it represents, and its ordered list of points.
 * TcEvent.findMinMax walks these points to get the horizontal span of an event, skipping a MarkUp
 * whose point list is empty.
 */
package com.talvidor.financechats.uschart.data.model;

import java.io.Serializable;
import java.util.List;

public class MarkUp implements Serializable {
    private String markupType;
    private String represents;
    private List<MarkUpPoint> points;

    public String getMarkupType() {
        return markupType;
    }

    public void setMarkupType(String markupType) {
        this.markupType = markupType;
    }

    public List<MarkUpPoint> getPoints() {
        return points;
    }

    public void setPoints(List<MarkUpPoint> points) {
        this.points = points;
    }

    public String getRepresents() {
        return represents;
    }

    public void setRepresents(String represents) {
        this.represents = represents;
    }

}

package com.talvidor.financechats.uschart.painting.command;

import com.talvidor.financechats.uschart.painting.data.PaintingPoint;

import java.util.List;

/**
 * State of a drawing at one moment, taken before and after an undoable step.
 */
public class HandlerSnapshot {
    public int interval;
    public boolean inTouching;
    public boolean firstCreate;
    public boolean bodyHandler;
    public boolean touchSelectAPoint;
    public PaintingPoint currentPoint;
    public PaintingPoint startPoint;
    public PaintingPoint endPoint;
    public PaintingPoint preTouchPoint;
    public int lineColor;
    public int arrowFlag;
    public int secondLineColor;
    public float lineWidth;
    public float[] pathEffect;
    public List<PaintingPoint> points;
    /**
     * Text of a text or note drawing.
     */
    public String drawText;
    public float scale;
    public float rotateAngle;
    private int subType;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}

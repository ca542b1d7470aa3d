/*
 * Extends SavePoint with a screen position and a displayed value. x is the pixel x, y the stored
 * value, and showY the value on the current axis scale: linear, logarithmic or relative to a base.
 * The axis methods rewrite showY from y, so y stays the reference, and an x of Integer.MIN_VALUE
 * marks an empty point.
 */
package com.talvidor.financechats.uschart.painting.data;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.util.ChartMath;

import java.util.UUID;

public class PaintingPoint extends SavePoint {

    /**
     * Integer.MIN_VALUE converted to float is the empty marker that isEmpty tests.
     */
    public float x = Integer.MIN_VALUE;
    public float touchX = Integer.MIN_VALUE;
    public float showY;
    public long showXTimestamp;
    public boolean needDelete;

    @Override
    public String toString() {
        return "PaintingPoint{" +
                "x=" + x +
                ", showY=" + showY +
                ", y=" + y +
                ", t=" + t +
                '}';
    }

    public PaintingPoint() {

    }

    public PaintingPoint(float y, long t, float x, float showY) {
        super(y, t);
        this.x = x;
        this.showY = showY;
    }

    /**
     * x starts empty, and showY equals y until an axis method rewrites it.
     */
    public PaintingPoint(SavePoint savePoint) {
        super(savePoint.y, savePoint.t);
        this.x = Integer.MIN_VALUE;
        this.showY = savePoint.y;
        this.pointIndex = savePoint.pointIndex;
        this.xDiff = savePoint.xDiff;
    }

    /**
     * Copies x, y, t, showY, pointIndex and xDiff; showXTimestamp, touchX and needDelete keep
     * their defaults, unlike clonePoint, which also copies showXTimestamp.
     */
    public PaintingPoint(PaintingPoint newPoint) {
        super(newPoint.y, newPoint.t);
        this.x = newPoint.x;
        this.showY = newPoint.showY;
        this.pointIndex = newPoint.pointIndex;
        this.xDiff = newPoint.xDiff;
    }

    public void yToLog() {
        showY = ChartMath.toLog(y);
    }

    public void logToY() {
        this.showY = this.y;
    }

    /**
     * Shows the relative change from baseY: y 110 with base 100 gives 0.1. A base of 0 gives an
     * infinite or NaN result through float division.
     */
    public void toPkY(float baseY) {
        this.showY = (this.y - baseY) / baseY;
    }

    public void pkToY() {
        this.showY = this.y;
    }

    public final void set(float px, float py, float py2, long point_timestamp) {
        this.x = px;
        this.y = py;
        this.t = point_timestamp;
        showY = py2;
    }

    public final void setX(float px) {
        this.x = px;
    }

    @Override
    public long getT() {
        return t;
    }

    @Override
    public void setT(long t) {
        this.t = t;
    }

    public final void negate() {
        this.x = -x;
        this.y = -y;
        this.showY = -showY;
    }

    /**
     * Exact float comparison of x and the stored y, not showY.
     */
    public boolean checkPoint(PaintingPoint pp) {
        return pp.x == this.x && pp.y == this.y;
    }

    public boolean isInRect(float x, float x2, float y, float y2) {
        // Half-open box on x and showY: x in [x, x2) and showY in [y, y2); an empty or inverted
        // box rejects every point. For the box 0..10 by 0..5, a point at (10, 2) is outside.
        if (x < x2 && y < y2
                && this.x >= x
                && this.x < x2
                && this.showY >= y
                && this.showY < y2)
            return true;
        return false;
    }

    /**
     * The entry's y goes to showY, and the second argument goes to y.
     */
    public void set(MPPointF entry, float showY) {
        this.x = entry.x;
        this.showY = entry.getY();
        this.y = showY;
    }

    public void onYStyleChange(boolean newLog) {
        if (newLog) {
            yToLog();
        } else {
            logToY();
        }
    }

    /**
     * Adds all three coordinates; t stays as it was.
     */
    public void offset(PaintingPoint point) {
        x += point.x;
        y += point.y;
        showY += point.showY;
    }

    public void set(PaintingPoint item, long point_timestamp) {
        this.x = item.x;
        this.showY = item.showY;
        this.y = item.y;
        this.pointIndex = item.pointIndex;
        this.xDiff = item.xDiff;
        this.t = point_timestamp;
    }

    public boolean isEmpty() {
        return x == Integer.MIN_VALUE;
    }

    public void setEmpty() {
        x = Integer.MIN_VALUE;
    }

    /**
     * 生成UUID
     */
    public static String generateUUID() {
        UUID uuid = UUID.randomUUID();
        // Joins the five groups of the 36-character UUID text and skips the hyphens at 8, 13, 18
        // and 23, giving 32 hex digits.
        return uuid.toString().substring(0, 8) + uuid.toString().substring(9, 13)
                + uuid.toString().substring(14, 18) + uuid.toString().substring(19, 23)
                + uuid.toString().substring(24);
    }

    public void copyXValue(PaintingPoint point) {
        if (point == null) {
            return;
        }
        this.x = point.x;
        this.t = point.t;
    }

    public void copyYValue(PaintingPoint point) {
        if (point == null) {
            return;
        }
        this.y = point.y;
        this.showY = point.showY;
    }

    public PaintingPoint clonePoint() {
        PaintingPoint copyPoint = new PaintingPoint();
        copyPoint.x = this.x;
        copyPoint.y = this.y;
        copyPoint.showY = this.showY;
        copyPoint.pointIndex = this.pointIndex;
        copyPoint.xDiff = this.xDiff;
        copyPoint.t = this.t;
        copyPoint.showXTimestamp = this.showXTimestamp;
        return copyPoint;
    }
}

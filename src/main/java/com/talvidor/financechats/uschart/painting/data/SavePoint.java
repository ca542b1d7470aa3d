/*
 * Minimal stored drawing point: a value y and a time t, plus an index and an x offset. Equality
 * and hash use only y and t.
 */
package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;
import java.util.Objects;

public class SavePoint implements Serializable {
    public float y; // y轴 数值值
    public long t;

    public int pointIndex;
    //X轴误差值
    public float xDiff = 0f;

    public SavePoint() {

    }

    public SavePoint(float y) {
        this.y = y;
    }

    public SavePoint(float y, long t) {
        this.y = y;
        this.t = t;
    }

    /**
     * Takes only y and t; pointIndex and xDiff stay at their defaults.
     */
    public SavePoint(PaintingPoint point) {
        this.y = point.y;
        this.t = point.t;
    }

    public final void set(float py) {
        this.y = py;
    }

    public final void set(float py, long t) {
        this.y = py;
        this.t = t;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    @Override
    public String toString() {
        return "SavePoint(" + t + ", " + y + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Because PaintingPoint inherits this, two PaintingPoints with different x but equal y and
        // t are equal.
        if (o instanceof SavePoint) {
            SavePoint oo = (SavePoint) o;
            return oo.t == t && oo.y == y;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Objects.hash(y, t);
    }
}

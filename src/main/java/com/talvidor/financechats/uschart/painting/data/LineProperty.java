/*
 * Scale and rotation for a line, with a default scale of 1. The angle is stored in radians but set
 * and read in degrees, so 90 is kept as about 1.5708.
 */
package com.talvidor.financechats.uschart.painting.data;

import java.io.Serializable;

public class LineProperty implements Serializable {

    private double mScale = 1.0d;
    private double mRotateAngle = 0d;

    public LineProperty() {

    }

    public double getScale() {
        return mScale;
    }

    public void setScale(double scale) {
        this.mScale = scale;
    }

    public double getRotateAngle() {
        return Math.toDegrees(mRotateAngle);
    }

    public void setRotateAngle(double rotateAngle) {
        this.mRotateAngle = Math.toRadians(rotateAngle);
    }
}

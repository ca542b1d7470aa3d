/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.materialshowcaseview.target.Target;

/**
 * The hole a showcase cuts into its mask around the target.
 */
public interface Shape {
    void draw(Canvas canvas, Paint paint, int x, int y);

    void updateTarget(Target target);
}

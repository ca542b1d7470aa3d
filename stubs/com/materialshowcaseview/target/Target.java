/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview.target;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * What a showcase points at.
 */
public interface Target {
    Point getPoint();

    Rect getBounds();
}

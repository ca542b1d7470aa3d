/*
 * Stand-in for the app's MaterialShowcaseView fork (com.materialshowcaseview), which is not served: written from the app's calls.
 */
package com.materialshowcaseview.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.materialshowcaseview.target.Target;

/**
 * A rectangle centred on the target, as large as the target when it adjusts to it, grown by the
 * padding on every side.
 */
public class RectangleShape implements Shape {
    protected int width;
    protected int height;
    protected Rect rect;
    protected boolean adjustToTarget = true;
    protected int padding;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
        rect = new Rect(-width / 2, -height / 2, width / 2, height / 2);
    }

    public void setAdjustToTarget(boolean adjustToTarget) {
        this.adjustToTarget = adjustToTarget;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    @Override
    public void updateTarget(Target target) {
        if (adjustToTarget) {
            Rect bounds = target.getBounds();
            width = bounds.width();
            height = bounds.height();
            init();
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        if (!rect.isEmpty()) {
            canvas.drawRect(rect.left + x - padding, rect.top + y - padding,
                    rect.right + x + padding, rect.bottom + y + padding, paint);
        }
    }
}

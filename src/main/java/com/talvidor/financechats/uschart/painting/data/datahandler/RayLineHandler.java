/*
 * Draws a ray that starts at mStartPoint and passes through mEndPoint, reusing the two-point
 * creation rules of PointLineHandler but turning arrow styles off. Hit-testing tries the inherited
 * test first and then the shared line-rectangle test on the two points.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.util.ListUtils;

/**
 * description: 射线
 */

public class RayLineHandler extends PointLineHandler {

    public RayLineHandler(StyledDrawing.LineStyle lineStyle, Drawing drawing) {
        super(lineStyle, drawing);
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View view) {
        // Unlike the parent, drawing is skipped when there are no points yet.
        if (ListUtils.isEmpty(mAllPoint)) {
            return;
        }
        PointLineBounds.ShadowBody shadowBody = null;
        if (mPointBound.getBodyRectSize() > 0) {
            shadowBody = mPointBound.getBodyRect(0);
        }
        // 画一条射线
        drawRayLine(canvas, paint, 0, mStartPoint, 1, mEndPoint, shadowBody);
    }

    @Override
    public boolean checkRangeIn(float operateX, float operateY, float x, float y) {
        boolean c = super.checkRangeIn(operateX, operateY, x, y);
        // The line test needs both points, so it only runs when at least two exist and the
        // inherited test missed.
        if (!c && mAllPoint.size() > 1) {
            float sx, sy;
            // 从左往右
            if (mStartPoint.x < mEndPoint.x) {
                sx = Math.max(mStartPoint.x, operateX);
                sy = Math.max(mEndPoint.x, operateY);
            } else {
                sx = Math.min(operateX, mEndPoint.x);
                sy = Math.min(mStartPoint.x, operateY);
            }
            c = checkLineIntersectRectangle(mStartPoint, mEndPoint, mRectangle2D, sx, sy);
        }
        return c;
    }

    @Override
    public int getSubType() {
        return 106;
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }
}

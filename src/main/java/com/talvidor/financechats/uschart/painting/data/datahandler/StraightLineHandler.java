/*
 * Draws an unbounded straight line through mStartPoint and mEndPoint, using the first shadow body
 * when present, with arrow styles disabled. Hit-testing falls back to the line-rectangle test on
 * the two points when the inherited test misses, and only once two points exist.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;

public class StraightLineHandler extends PointLineHandler {

    public StraightLineHandler(StyledDrawing.LineStyle lineStyle, Drawing drawing) {
        super(lineStyle, drawing);
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View view) {
        PointLineBounds.ShadowBody shadowBodyRects = null;
        if (mPointBound.getBodyRectSize() > 0) {
            shadowBodyRects = mPointBound.getBodyRect(0);
        }
        // 画一根直线
        drawStraightLine(canvas, paint, 0, mStartPoint, 1, mEndPoint, shadowBodyRects);
    }

    @Override
    public boolean checkRangeIn(float operateX, float operateY, float x, float y) {
        boolean isChecked = super.checkRangeIn(operateX, operateY, x, y);
        if (!isChecked && mAllPoint.size() > 1) {
            return checkLineIntersectRectangle(mStartPoint, mEndPoint, mRectangle2D, operateX, operateY);
        }
        return isChecked;
    }

    @Override
    public int getSubType() {
        return 105;
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }
}

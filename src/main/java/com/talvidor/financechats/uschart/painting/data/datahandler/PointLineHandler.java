/*
 * Draws a two-point line segment between mStartPoint and mEndPoint, using the first shadow body
 * when one exists. The segment is complete after two points and supports arrow styles.
 * RayLineHandler and StraightLineHandler subclass it and replace the drawing.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;

public class PointLineHandler extends BaseLineHandler {

    public PointLineHandler(StyledDrawing.LineStyle lineStyle, Drawing drawing) {
        super(lineStyle, drawing);
        // Creation finishes after two points, matching getCreateEndFlag.
        mCreateEndFlag = 2;
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View view) {
        PointLineBounds.ShadowBody shadowBodyRect = null;
        if (mPointBound.getBodyRectSize() > 0) {
            shadowBodyRect = mPointBound.getBodyRect(0);
        }
        // 画线段
        drawLineSegment(canvas, paint, 0, mStartPoint, 1, mEndPoint, shadowBodyRect);
    }

    @Override
    public int getCreateEndFlag() {
        return 2;
    }

    @Override
    public int getSubType() {
        return 103;
    }

    @Override
    public boolean supportArrowStyle() {
        return true;
    }
}

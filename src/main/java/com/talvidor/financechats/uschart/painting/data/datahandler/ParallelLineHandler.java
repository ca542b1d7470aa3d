/*
 * Draws and hit-tests a three-point drawing made of two parallel lines. The first two points in
 * mAllPoint fix a straight line. The third point gets a second line with the same direction:
 * vertical when the first two points share an x, otherwise the same slope. Drawing takes the slope
 * from screen coordinates (showY), while hit-testing takes it from value coordinates (y). Each
 * line can use its own shadow body from mPointBound for its thickened outline.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.R;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.util.ListUtils;

public class ParallelLineHandler extends BaseLineHandler {

    public ParallelLineHandler(StyledDrawing.LineStyle lineStyle, Drawing drawing) {
        super(lineStyle, drawing);
        // Creation finishes after three points; getCreateEndFlag below returns the same 3.
        mCreateEndFlag = 3;
        mTipsArray = new int[]{R.string.GGXQ_Chart_312_1006, R.string.GGXQ_Chart_312_1007, R.string.GGXQ_Chart_312_1008};
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View view) {
        if (ListUtils.isEmpty(mAllPoint)) {
            return;
        }
        // With one point, second stays null and only the first line is drawn, with a null second
        // point.
        int size = mAllPoint.size();
        PaintingPoint second = null;
        if (size > 1) {
            second = mAllPoint.get(1);
        }

        // When there are fewer than two bodies, the second line reuses body 0, because
        // shadowBodyRect is only replaced when body 1 exists.
        PointLineBounds.ShadowBody shadowBodyRect = null;
        if (mPointBound.getBodyRectSize() > 0) {
            shadowBodyRect = mPointBound.getBodyRect(0);
        }
        // 画第一根线
        drawStraightLine(canvas, paint, 0, mStartPoint, 1, second, shadowBodyRect);

        if (size > 2) {
            PaintingPoint third = mAllPoint.get(2);
            if (mPointBound.getBodyRectSize() > 1) {
                shadowBodyRect = mPointBound.getBodyRect(1);
            }
            if (second != null) {
                // Equal x gives an infinite slope, so the vertical case is drawn directly instead
                // of dividing by zero in getScreenLineK.
                if (mStartPoint.x == second.x) {
                    drawStraightVerticalLine(canvas, paint, 2, third, shadowBodyRect);
                } else {
                    // 与第一个点形成一条看不见的直线
                    double k = getScreenLineK(mStartPoint.x, mStartPoint.showY, second.x, second.showY);
                    drawStraightLine(canvas, paint, k, 2, third, shadowBodyRect);
                }
            }

        }
    }

    @Override
    public boolean checkRangeIn(float operateX, float operateY, float x, float y) {
        // The base-class test runs first; the line tests below only run when it misses.
        boolean c = super.checkRangeIn(operateX, operateY, x, y);
        if (c) {
            return true;
        }
        int size = mAllPoint.size();
        // With exactly two points, only the first line exists, so only the segment from
        // mStartPoint to mEndPoint is tested.
        if (size == 2) {
            return checkLineIntersectRectangle(mStartPoint, mEndPoint, mRectangle2D, operateX, operateY);
        }

        if (size > 2) {
            PaintingPoint second = mAllPoint.get(1);
            if (checkLineIntersectRectangle(mStartPoint, second, mRectangle2D, operateX, operateY)) {
                return true;
            }

            // A second point on the parallel line is built from a copy of mEndPoint, so mEndPoint
            // itself is never modified.
            PaintingPoint third = new PaintingPoint(mEndPoint);
            // 不是直管线段
            if (mStartPoint.x != second.x) {
                // 计算第一点和第二点的值
                double k = getValueLineK(mStartPoint.x, mStartPoint.y, second.x, second.y);
                // Moving 10 along x and taking the y on the line through mEndPoint with slope k
                // gives a second point on that line, enough to define it for the intersection
                // test.
                third.x = third.x + 10f;
                MPPointF point = calculateLinePoint(mEndPoint.x, mEndPoint.y, k, third.x);
                third.y = point.y;
                // 检测范围
                c = checkLineIntersectRectangle(third, mEndPoint, mRectangle2D, operateX, operateY);
                // The MPPointF from calculateLinePoint is handed back through recycleObject after
                // its y has been copied.
                recycleObject(point);
                return c;
            }
            // 直管线段
            third.y = third.y + 1;
            return checkLineIntersectRectangle(third, mEndPoint, mRectangle2D, operateX, operateY);
        }
        return false;
    }

    @Override
    public int getCreateEndFlag() {
        return 3;
    }

    @Override
    public int getSubType() {
        return 107;
    }
}

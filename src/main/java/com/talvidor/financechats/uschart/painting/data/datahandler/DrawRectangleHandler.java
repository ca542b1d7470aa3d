/*
 * Handles a plain rectangle drawing defined by a start and an end point and painted through
 * drawRectangle, without arrow styles. Once both points are placed, corner drags take two calls:
 * onDown records which end point shares the grabbed corner's x and which shares its y, and onMove
 * writes the dragged values into them. Touches fall back to the rectangle body. checkRangeIn
 * selects the drawing when a point lies in the range or a segment from the first point passes
 * through it.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.Iterator;

import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;

public class DrawRectangleHandler extends PointLineHandler {
    PaintingPoint mChangeXPoint;
    PaintingPoint mChangeYPoint;

    @Override
    public boolean supportArrowStyle() {
        return false;
    }

    public DrawRectangleHandler(StyledDrawing.LineStyle lineStyle, Drawing item) {
        super(lineStyle, item);
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View container) {
        drawRectangle(canvas, paint, this.mStartPoint, this.mEndPoint, this.mPointBound);
    }

    @Override
    protected void addPoint(PaintingPoint newPoint) {
        super.addPoint(newPoint);
        // Padding waits for the second point; each loop only tops the bounds up to four, so later
        // calls add nothing.
        if (this.mAllPoint.size() < 2) {
            return;
        }
        while (this.mPointBound.getPointRectSize() < 4) {
            this.mPointBound.addPoint(new PaintingPoint());
        }
        while (this.mPointBound.getBodyRectSize() < 4) {
            this.mPointBound.addBody();
        }
    }

    @Override
    public boolean onDown(PaintingPoint startPoint, float x, float y) {
        boolean needRepaint = super.onDown(startPoint, x, y);
        this.mChangeXPoint = null;
        this.mChangeYPoint = null;
        // Corner tracking needs a finished drawing and a hit handle point; otherwise both fields
        // stay null.
        if (!isEnd() || this.mCurrentPoint == null) {
            return needRepaint;
        }
        // Remember which end point shares the grabbed corner's x and y, so both edges follow the drag
        if (this.mCurrentPoint.x == this.mStartPoint.x) {
            this.mChangeXPoint = this.mStartPoint;
        } else if (this.mCurrentPoint.x == this.mEndPoint.x) {
            this.mChangeXPoint = this.mEndPoint;
        }
        // Matching uses exact float equality; if the grabbed y equals neither end point, y is not
        // followed during the drag.
        if (this.mCurrentPoint.y == this.mStartPoint.y) {
            this.mChangeYPoint = this.mStartPoint;
        } else if (this.mCurrentPoint.y == this.mEndPoint.y) {
            this.mChangeYPoint = this.mEndPoint;
        }
        return needRepaint;
    }

    @Override
    public boolean onMove(PaintingPoint currentPoint) {
        boolean needRepaint = super.onMove(currentPoint);
        if (!isEnd() || this.mCurrentPoint == null) {
            return needRepaint;
        }
        // Example: start (10,50), end (30,80), with corner (30,50) dragged to (35,55): end.x
        // becomes 35 together with its t, and start.y becomes 55 together with its showY.
        if (this.mChangeXPoint != null) {
            this.mChangeXPoint.t = this.mCurrentPoint.t;
            this.mChangeXPoint.x = this.mCurrentPoint.x;
        }
        if (this.mChangeYPoint != null) {
            this.mChangeYPoint.y = this.mCurrentPoint.y;
            this.mChangeYPoint.showY = this.mCurrentPoint.showY;
            return needRepaint;
        }
        return needRepaint;
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        boolean isHandle = super.isHandleTouchEvent(x, y);
        // A missed handle or an active body drag re-checks the rectangle body, and that result
        // decides.
        if (!isHandle || this.isBodyHandler) {
            this.isBodyHandler = this.mPointBound.checkRectangleBodyHandler(x, y);
            return this.isBodyHandler;
        }
        return isHandle;
    }

    @Override
    public boolean checkRangeIn(float left, float right, float bottom, float top) {
        // A zero-width range never selects the drawing.
        if (left == right) {
            return false;
        }
        this.mRectangle2D.setRect(left, bottom, right - left, top - bottom);
        if (ListUtils.isNotEmpty(this.mAllPoint)) {
            Iterator<PaintingPoint> it = this.mAllPoint.iterator();
            while (it.hasNext()) {
                PaintingPoint point = it.next();
                if (point.isInRect(left, right, bottom, top)) {
                    return true;
                }
            }
            // This assigns the first point to mStartPoint as a side effect, then tests the segment
            // from it to every point, including a zero-length segment to itself.
            this.mStartPoint = this.mAllPoint.get(0);
            Iterator<PaintingPoint> it2 = this.mAllPoint.iterator();
            while (it2.hasNext()) {
                PaintingPoint point2 = it2.next();
                if (DrawingTextUtils.isSegmentInRect(this.mStartPoint, point2, left, right, bottom, top)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public int getSubType() {
        return 111;
    }
}

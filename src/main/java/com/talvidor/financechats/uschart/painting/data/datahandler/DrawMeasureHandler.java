/*
 * Handles the measure drawing: a rectangle spanned by a start and an end point, placed with the
 * help of three tips and then resized by dragging its corners. Each onDrawContent paints the
 * rectangle through drawMeasureRectangle and then reports the translated start and end points to
 * the registered MeasureChangeListener. onDown must run before onMove: onDown picks which end
 * point shares the grabbed corner's x and which shares its y, and onMove copies the dragged values
 * into those points. The drawing is never saved locally or uploaded, and isValid always returns
 * false.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.R;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.MeasureChangeListener;
import com.talvidor.financechats.uschart.painting.ChartViewport;

public class DrawMeasureHandler extends PointLineHandler {
    float diff = 5.0f;
    PaintingPoint mChangeXPoint;
    PaintingPoint mChangeYPoint;
    /**
     * Point count recorded at construction and again each time edit mode is switched off.
     */
    protected int mBeforeEditPointSize;
    private PaintingPoint mLastEndPoint;
    private PaintingPoint mLastStartPoint;
    private MeasureChangeListener mMeasureListener;
    private ChartViewport mPaintingXConvert;

    @Override
    public void addMeasureChangeListener(MeasureChangeListener listener) {
        this.mMeasureListener = listener;
    }

    @Override
    public MPPointF getStartPoint() {
        // Null until a start point exists; otherwise the stored point is translated to drawing
        // coordinates by translateDrawPoint, and getEndPoint does the same for the end point.
        return this.mStartPoint == null ? null : translateDrawPoint(this.mStartPoint);
    }

    @Override
    public MPPointF getEndPoint() {
        return this.mEndPoint == null ? null : translateDrawPoint(this.mEndPoint);
    }

    public DrawMeasureHandler(StyledDrawing.LineStyle lineStyle, Drawing item) {
        super(lineStyle, item);
        updateBeforeEditPointSize();
        this.mTipsArray = new int[]{R.string.Measure_QD_point_1001, R.string.Measure_ZD_point_1001, R.string.Measure_QZ_point_1001};
    }

    protected void updateBeforeEditPointSize() {
        this.mBeforeEditPointSize = this.mAllPoint.size();
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View container) {
        drawMeasureRectangle(canvas, this.mChart.getContext(), paint, this.mStartPoint, this.mEndPoint, this.mPointBound, this.mCurrentPoint);
        MeasureChangeListener measureChangeListener = this.mMeasureListener;
        // The listener is called on every redraw, not only when a point moves, so it can receive
        // the same pair repeatedly while the chart repaints.
        if (measureChangeListener != null) {
            measureChangeListener.onMeasureChanged(getStartPoint(), getEndPoint());
        }
    }

    @Override
    public boolean isNeedSaveToLocal() {
        return false;
    }

    @Override
    public boolean isNeedUploadToServer() {
        return false;
    }

    @Override
    public int getSubType() {
        return 113;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void updateX(ChartViewport listener) {
        this.mPaintingXConvert = listener;
        super.updateX(listener);
    }

    @Override
    public void setEditMode(boolean editMode) {
        super.setEditMode(editMode);
        if (!editMode) {
            updateBeforeEditPointSize();
        }
    }

    @Override
    public void updateDrawingTips() {
        if (!this.isHighLight) {
            hiddenDrawingTips();
            return;
        }
        // The tip follows the number of placed points, clamped to the last tip: no points shows
        // step 1 of 3 with the first tip, one point shows step 2, and two or more points show step
        // 3 of 3.
        int index = this.mAllPoint.size();
        if (index >= this.mTipsArray.length) {
            index = this.mTipsArray.length - 1;
        }
        if (this.mChart == null) {
            return;
        }
        Context mContext = this.mChart.getContext();
        showDrawingTips(index + 1, this.mTipsArray.length, mContext.getString(this.mTipsArray[index]), false);
    }

    @Override
    protected void addPoint(PaintingPoint newPoint) {
        super.addPoint(newPoint);
        // Padding waits for the second point; each loop only tops the bounds up to four point
        // rects and four body rects, so later calls add nothing.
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
        // Corner tracking applies only to a finished drawing with a hit handle point; otherwise
        // both tracked points stay null and onMove moves nothing extra.
        if (!isEnd() || this.mCurrentPoint == null) {
            return needRepaint;
        }
        // Remember which end point shares the grabbed corner's x and y, so both edges follow the drag
        if (this.mCurrentPoint.x == this.mStartPoint.x) {
            this.mChangeXPoint = this.mStartPoint;
        } else if (this.mCurrentPoint.x == this.mEndPoint.x) {
            this.mChangeXPoint = this.mEndPoint;
        }
        // Example: start (10,50), end (30,80) and grabbed corner (30,50): x matches the end point
        // and y matches the start point. Matching uses exact float equality, so an axis that
        // matches neither point is not followed.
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
        // t is copied with x and showY with y, so each pair stays consistent with the grabbed
        // point.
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
        // If the superclass hit no handle, or a body drag is already active, the rectangle body
        // check decides the result, so a touch on the body can still grab the drawing.
        if (!isHandle || this.isBodyHandler) {
            this.isBodyHandler = this.mPointBound.checkRectangleBodyHandler(x, y);
            return this.isBodyHandler;
        }
        return isHandle;
    }
}

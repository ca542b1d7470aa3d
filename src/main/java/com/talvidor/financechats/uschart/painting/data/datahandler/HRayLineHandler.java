/*
 * Handles a horizontal ray that starts at the anchor point and runs right to the edge of the
 * content area at the same height. Drawing rebuilds a touch strip from the start x to the right
 * edge. A hit on that strip selects the whole body for dragging rather than a single point.
 * Visibility checks and the y axis label follow the horizontal line's logic, limited to the right
 * of the start.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.util.ChartMath;

/**
 * 水平射线
 */

public class HRayLineHandler extends BaseLineHandler {

    /**
     * Strip around the last drawn ray, used by isHandleTouchEvent; it is null before the first
     * draw.
     */
    private RectF mLatestTouchRect;

    public HRayLineHandler(StyledDrawing.LineStyle sliceStyle, Drawing paintingSlice) {
        super(sliceStyle, paintingSlice);
        // Set to 1, matching getCreateEndFlag.
        mCreateEndFlag = 1;
    }

    @Override
    public void onDrawContent(Canvas c, Paint mRenderPaint, View mChart) {
        if(this.mStartPoint == null) return ;
        if(mLatestTouchRect == null) {
            mLatestTouchRect = new RectF();
        }

        com.github.mikephil.charting.utils.MPPointF hRayStartPoint = mTransformer.getPixelPointForValues(mStartPoint.x, this.mStartPoint.y);
        RectF contentRect = mViewPortHandler.getContentRect();
        float hRayEndPointY = hRayStartPoint.y;
        // The end is the right edge of the content rect, so the ray's pixel length changes with
        // the viewport.
        float hRayEndPointX = contentRect.right;
        mLatestTouchRect.set(hRayStartPoint.x, hRayStartPoint.y - mHighLightAddOffset, hRayEndPointX, hRayEndPointY + mHighLightAddOffset);
        // The shadow body exists only after addPoint has created one, hence the size check before
        // getBodyRect(0).
        if(isHighLight() && mPointBound.getBodyRectSize() > 0) {
            PointLineBounds.ShadowBody bodyRect = mPointBound.getBodyRect(0);
            DrawingTextUtils.updateShadowBody(hRayStartPoint, com.github.mikephil.charting.utils.MPPointF.getInstance(hRayEndPointX, hRayEndPointY), bodyRect);
            DrawingTextUtils.drawShadowBody(c, bodyRect, mRenderPaint);
        }
        DrawingTextUtils.drawStyledSegment(c, hRayStartPoint.x, hRayStartPoint.y, hRayEndPointX, hRayEndPointY, mRenderPaint, mSliceStyle);
        if(isHighLight()) {
            DrawingTextUtils.drawAnchorPoint(c, hRayStartPoint, mRenderPaint, mSliceStyle.getLc());
        }

        com.github.mikephil.charting.utils.MPPointF.recycleInstance(hRayStartPoint);
    }

    @Override
    protected void addPoint(PaintingPoint realXYPoint) {
        super.addPoint(realXYPoint);
        // Adds a shadow body whenever the list is non-empty after the add; onDrawContent reads it
        // at index 0.
        if(mAllPoint.size() >= 1) {
            mPointBound.addBody();
        }
    }

    @Override
    public void onDrawExtra(Canvas c, Paint mRenderPaint, float maxUserX, float minUserX, float maxUserY) {
        if(this.mStartPoint == null) return ;
        if(Float.isInfinite(this.mStartPoint.showY)) return ;
        String anchorY = mChart.getLabelForValue(this.mStartPoint.showY);
        if(TextUtils.isEmpty(anchorY)) return ;
        com.github.mikephil.charting.utils.MPPointF hRayStartPoint = mTransformer.getPixelPointForValues(0.0F, this.mStartPoint.showY);
        mChart.drawYAxisLabel(c, anchorY, mSliceStyle.getLc(), mSliceStyle.getLlc(), hRayStartPoint.y);
        com.github.mikephil.charting.utils.MPPointF.recycleInstance(hRayStartPoint);
    }

    @Override
    public boolean isHandleTouchEvent(float screenX, float screenY) {
        // A hit clears the current point and marks a body drag, so the ray moves as a whole; a
        // miss clears the body flag.
        if(mLatestTouchRect != null && this.mLatestTouchRect.contains(screenX, screenY)) {
            mCurrentPoint = null;
            isBodyHandler = true;
            return true;
        }
        isBodyHandler = false;
        return false;
    }

    @Override
    public boolean checkRangeIn(float leftXRange, float rightXRange, float leftYRange, float rightYRange) {
        if(this.mStartPoint == null) return false;
        if(super.checkRangeIn(leftXRange, rightXRange, leftYRange, rightYRange)){
            return true;
        }
        // The ray reaches right from its start, so it is visible when its level is in the y range
        // and its start lies left of the right bound.
        return ChartMath.isBetween(this.mStartPoint.showY, leftYRange, rightYRange) && this.mStartPoint.x < rightXRange;
    }

    @Override
    public int getCreateEndFlag() {
        return 1;
    }

    @Override
    public int getSubType() {
        return 116;
    }
}

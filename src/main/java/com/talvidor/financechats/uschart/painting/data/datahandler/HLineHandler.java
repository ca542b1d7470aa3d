/*
 * Handles a horizontal line: one point fixes its level, and the line spans the full content width
 * at that height. Dragging changes only the y values, and the first effective move records an
 * add-point command. Each draw rebuilds a touch strip around the line, so hit tests follow the
 * last drawn frame. onDrawExtra adds the line's value label on the y axis.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.util.ChartMath;

/**
 * 水平线
 */

public class HLineHandler extends BaseLineHandler {
    /**
     * Strip around the last drawn line, widened by mHighLightAddOffset on each side; it is null
     * until the first draw.
     */
    protected android.graphics.RectF mLatestTouchRect;

    public HLineHandler(StyledDrawing.LineStyle sliceStyle, Drawing paintingSlice) {
        super(sliceStyle, paintingSlice);
    }

    @Override
    public boolean isEnd() {
        // A single point completes the line.
        return mStartPoint != null;
    }

    @Override
    public boolean onMove(PaintingPoint realXYPoint) {
        if(this.mStartPoint == null) return false;
        mOnMoveCount ++;
        // Moving only starts from the third move event.
        if(mOnMoveCount < 3){
            return false;
        }
        // Only the first effective move outside free-draw edit mode notifies the listener and
        // executes one AddPointCommand, guarded by mHasMoveAdd.
        if(mHasMoveAdd == false && !isFreeDrawEditMode()) {
            if(mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }

            mHasMoveAdd = true;
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.execute();
        }
        boolean itemValue = false;
        // Reports true only when the displayed y actually changed, so a move to the same level
        // reports no change.
        if(this.mStartPoint.showY != realXYPoint.showY) {
            itemValue = true;
        }
        // x is left untouched because the line has no horizontal position.
        this.mStartPoint.showY = realXYPoint.showY;
        this.mStartPoint.y = realXYPoint.y;

        setLastModifyTime(System.currentTimeMillis());
        return itemValue;
    }

    @Override
    public void onDrawContent(Canvas c, Paint mRenderPaint, View view) {
        if(this.mStartPoint == null) return ;
        if(mLatestTouchRect == null) {
            mLatestTouchRect = new RectF();
        }

        // The x passed is 0 because only the pixel y of the level is used.
        com.github.mikephil.charting.utils.MPPointF hLineStartPoint = mTransformer.getPixelPointForValues(0.0F, this.mStartPoint.showY);
        RectF contentRect = mViewPortHandler.getContentRect();
        // For example, a line at pixel y 200 with an offset of 10 gives a strip from 190 to 210
        // across the content width.
        mLatestTouchRect.set(contentRect.left, hLineStartPoint.y - mHighLightAddOffset, contentRect.right, hLineStartPoint.y + mHighLightAddOffset);
        // The highlight strip is drawn before the line so the line stays on top.
        if(isHighLight()) {
            DrawingTextUtils.applyHighLightPaint(mRenderPaint);
            c.drawRect(mLatestTouchRect, mRenderPaint);
        }
        DrawingTextUtils.drawStyledLine(c, contentRect.left, hLineStartPoint.y, contentRect.right, hLineStartPoint.y, mRenderPaint, mSliceStyle);

        if(isHighLight()) {
            DrawingTextUtils.drawHighLightCenterPoint(c, mRenderPaint, contentRect.centerX(), hLineStartPoint.y, mSliceStyle);
        }

        com.github.mikephil.charting.utils.MPPointF.recycleInstance(hLineStartPoint);
    }

    @Override
    public void onDrawExtra(Canvas c, Paint mRenderPaint, float maxUserX, float minUserX, float maxUserY) {
        if(this.mStartPoint == null) return ;
        // Skips infinite levels and empty labels, which have no place on the axis.
        if(Float.isInfinite(this.mStartPoint.showY)) return ;
        String anchorY = mChart.getLabelForValue(this.mStartPoint.showY);
        if(TextUtils.isEmpty(anchorY)) return ;
        com.github.mikephil.charting.utils.MPPointF hLineStartPoint = mTransformer.getPixelPointForValues(0.0F, this.mStartPoint.showY);
        mChart.drawYAxisLabel(c, anchorY, mSliceStyle.getLc(), mSliceStyle.getLlc(), hLineStartPoint.y);
        com.github.mikephil.charting.utils.MPPointF.recycleInstance(hLineStartPoint);
    }

    @Override
    public int getSubType() {
        return 101;
    }

    @Override
    public boolean checkRangeIn(float leftXRange, float rightXRange, float leftYRange, float rightYRange) {
        if(this.mStartPoint == null) return false;
        // Only the y range matters, since the line crosses every x.
        return ChartMath.isBetween(this.mStartPoint.showY, leftYRange, rightYRange);
    }

    @Override
    public boolean isSupportMagnetic(){
        return false;
    }

    @Override
    public boolean isHandleTouchEvent(float screenX, float screenY) {
        if(mLatestTouchRect != null) {
            // Tests against the strip from the last draw; before any draw nothing is hit.
            return this.mLatestTouchRect.contains(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean isValid() {
        return mStartPoint != null;
    }

    // A horizontal line spans the whole width, so x axis updates are ignored.
    @Override
    public void updateX(ChartViewport mPaintingXConvert) {}
}

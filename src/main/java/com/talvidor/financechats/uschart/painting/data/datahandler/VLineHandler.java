/*
 * Handles a vertical line drawing defined only by the x of mStartPoint. Touch moves and releases
 * go through updateVerticalLine, which copies only x-related values and the time at that x into
 * mStartPoint. onDrawContent draws the line across the full content height and saves a touch strip
 * that isHandleTouchEvent later tests. onDrawExtra draws the time label on the x-axis band.
 * updateX recomputes x from the stored time whenever the chart's x mapping changes.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.github.mikephil.charting.utils.MPPointF;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.DrawingTextUtils;
import com.talvidor.financechats.uschart.painting.command.AddPointCommand;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ChartUtils;
import com.talvidor.financechats.v3.listener.EventDispatcher;

public class VLineHandler extends HLineHandler {

    protected ChartViewport mPaintingXConvert;

    public VLineHandler(StyledDrawing.LineStyle lineStyle, Drawing drawing) {
        super(lineStyle, drawing);
    }

    /**
     * 更新竖线数据
     */
    protected boolean updateVerticalLine(PaintingPoint thatPoint){

        if (mStartPoint == null) {
            return false;
        }

        boolean b = mStartPoint.x != thatPoint.x;
        // 只同步x方向的值
        thatPoint.t = mChart.getTimeForX(thatPoint.x);
        thatPoint.t = fixPointTimeInfo(thatPoint.t);
        mStartPoint.copyXValue(thatPoint);
        setLastModifyTime(System.currentTimeMillis());
        return b;
    }

    @Override
    public boolean onMove(PaintingPoint thatPoint) {
        mOnMoveCount++;
        // The first two move events are ignored and return false, so a small jitter does not start
        // a drag; handling begins with the third call.
        if (mOnMoveCount < 3) {
            return false;
        }
        // On the first handled move outside free-draw edit mode, the listener is notified and an
        // AddPointCommand is executed once; mHasMoveAdd keeps later moves from repeating this.
        if (!mHasMoveAdd && !isFreeDrawEditMode()) {
            if (mNewCommandListener != null) {
                mNewCommandListener.onNewCommand();
            }
            mHasMoveAdd = true;
            mAddPointCommand = new AddPointCommand(this, mDrawingCommandManager);
            mAddPointCommand.execute();
        }
        return updateVerticalLine(thatPoint);
    }

    @Override
    public boolean onUp(PaintingPoint thatPoint) {
        boolean b = updateVerticalLine(thatPoint);
        aspectTouchUp(thatPoint);
        return b;
    }

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View view) {
        if (mStartPoint == null) {
            return;
        }
        if (mLatestTouchRect == null) {
            mLatestTouchRect = new RectF();
        }
        // Only the pixel x of the stored value is used; the y value passed is ignored for this
        // line.
        MPPointF point = mTransformer.getPixelPointForValues(mStartPoint.x, -1f);
        RectF d = mViewPortHandler.getContentRect();
        float x = point.x;
        // 线的宽度
        mLatestTouchRect.set(
                x - mHighLightAddOffset,
                d.top,
                x + mHighLightAddOffset,
                d.bottom);

        if (isHighLight()) {
            DrawingTextUtils.setHighLightStyle(paint);
            // The highlight background is painted before the line so that the line stays visible
            // on top of it.
            canvas.drawRect(mLatestTouchRect, paint);
        }
        DrawingTextUtils.drawLine(canvas, x, d.top, x, d.bottom, paint, mSliceStyle);

        if (isHighLight()) {
            DrawingTextUtils.drawHighLightPoint(canvas, paint, x, d.centerY(), mSliceStyle);
        }
        MPPointF.recycleInstance(point);
    }

    public ChartViewport getPaintingXConvert() {
        // The viewport is looked up once through the chart's EventDispatcher and cached; the
        // result is null when there is no chart or no provider.
        if (mPaintingXConvert != null) {
            return mPaintingXConvert;
        }
        if (mChart != null) {
            ChartViewport.ViewportProvider provider = EventDispatcher.get(mChart, ChartViewport.ViewportProvider.class);
            if (provider != null) {
                mPaintingXConvert = provider.provide();
            }
        }
        return mPaintingXConvert;
    }

    @Override
    public void onDrawExtra(Canvas canvas, Paint paint, float maxHeight, float contentTop, float labelMarginOffset) {
        if (mStartPoint == null) {
           return;
        }
        ChartViewport paintingXConvert = getPaintingXConvert();
        // A showXTimestamp of 0 means no timestamp has been derived yet, so one is computed from
        // the viewport before drawing; if it is still 0 the label is skipped.
        if (mStartPoint.showXTimestamp == 0L && paintingXConvert != null) {
            updateX(paintingXConvert);
        }

        if (mStartPoint.showXTimestamp == 0L) {
            return;
        }

        String timeText = mChart.getXAxisLabel(mStartPoint.showXTimestamp);
        if (TextUtils.isEmpty(timeText)) {
            return;
        }

        MPPointF point = mTransformer.getPixelPointForValues(mStartPoint.x, -1f);
        float x = point.x;

        DrawingTextUtils.setTextStyle(paint, mSliceStyle);
        // fontWidth is half the text width. If the label would cross an edge, x is moved inward:
        // with a half-width of 30 and x = 10, left is -20, so x becomes 30 and the label sits
        // flush with the left edge.
        float fontWidth = ChartUtils.getTextBounds(timeText, paint).width() * 0.5f;
        float right = x + fontWidth;
        float left = x - fontWidth;
        // 控制显示在画布中间
        if (left < 0) {
            x = fontWidth;
        } else if (right > mViewPortHandler.getChartWidth()) {
            x = mViewPortHandler.getChartWidth() - fontWidth;
        }
        DrawingTextUtils.setBgColor(paint, mSliceStyle.getLc());
        RectF rect0 = ChartUtils.getTempRectF();
        // The background gets 6 px of padding on each side and fills the band from the bottom of
        // the content to the bottom of the chart.
        rect0.set(x - fontWidth - 6f,
                mViewPortHandler.contentBottom(),
                x + fontWidth + 6f,
                mViewPortHandler.getChartHeight());
        canvas.drawRect(rect0, paint);
        DrawingTextUtils.setTextStyle(paint, mSliceStyle);
        Paint.FontMetricsInt cfmi1 = paint.getFontMetricsInt();
        // Centering the baseline: halving the band's top plus bottom minus the font's top and
        // bottom metrics puts the glyphs in the vertical middle of the band.
        int baseline1 = (int) ((rect0.bottom + rect0.top - cfmi1.bottom - cfmi1.top) / 2f);
        canvas.drawText(timeText, x, baseline1, paint);

        MPPointF.recycleInstance(point);
    }

    /**
     * Left empty: the line has no y value, so Y-axis style changes do not affect it.
     */
    @Override
    public void onYStyleChange(boolean isKLineChart) {

    }

    @Override
    public boolean checkRangeIn(float operateX, float operateY, float x, float y) {
        // operateX and operateY are the bounds of a range, and the hit test only checks whether
        // the line's x lies between them.
        if (mStartPoint == null) {
            return false;
        }
        return ChartMath.isBetween(mStartPoint.x, operateX, operateY);
    }

    /**
     * Left empty, for the same reason: there is no y value to convert.
     */
    @Override
    public void toPkValue(float y) {

    }

    @Override
    public void updateX(ChartViewport convert) {
        if (convert == null) {
            return;
        }
        // The viewport is cached even when there is no start point, so getPaintingXConvert can
        // reuse it later.
        mPaintingXConvert = convert;
        if (mStartPoint != null) {
            // x is rebuilt from the stored time in the x-axis time zone, and the display timestamp
            // is then taken from that new x, so the two stay consistent.
            mStartPoint.setX(convert.timeToX(mStartPoint.t, getXAxisTimeZone()));
            mStartPoint.showXTimestamp = convert.xToTimestamp(mStartPoint.x);
        }
    }

    @Override
    public boolean isHandleTouchEvent(float x, float y) {
        // Before the first draw there is no touch strip, so no touch is handled.
        if (mLatestTouchRect != null) {
            return mLatestTouchRect.contains(x, y);
        }
        return false;
    }

    @Override
    public int getSubType() {
        return 102;
    }
}

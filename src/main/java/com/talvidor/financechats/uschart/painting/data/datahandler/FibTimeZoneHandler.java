/*
 * Draws Fibonacci time zones as vertical lines. Each line sits at the start point plus the
 * start-to-end distance times one of eleven configurable multipliers, and is labelled with its
 * multiplier at the bottom of the content area. onDrawContent lets the base class draw first. It
 * then spaces the lines by x value when the two points differ in x. When they share an x, it
 * spaces them by timestamp through the viewport captured in updateX. Drawing and the line-setting
 * methods share the multiplier and visibility arrays; the setting methods read and write them as
 * eleven-item lists and flag the drawing for upload when they change.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.financechats.uschart.painting.ChartViewport;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.LineSettingItem;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;

import java.util.ArrayList;
import java.util.List;

/**
 * 斐波那契时间圈
 */

public class FibTimeZoneHandler extends PointLineHandler {

    /**
     * Multipliers of the start-to-end distance, one per zone line, walked in this order when
     * drawing; the setting methods assume exactly eleven entries.
     */
    private int[] mFibParams = {0, 1,  2,  3,  5,  8, 13, 21, 34, 55, 89};
    /**
     * Visibility of each zone line, matched by index to mFibParams; a hidden line is skipped but
     * still advances the drawing loop.
     */
    private boolean[] mVisible = {true, true,  true,  true,  true,  true, true, true, true, true, true};
    /**
     * Defaults copied back into mFibParams when a setting is missing, is not eleven items long or
     * holds an unparsable value.
     */
    private int[] sFibDefaultParams = {0, 1,  2,  3,  5,  8, 13, 21, 34, 55, 89};

    /**
     * Viewport captured in updateX; the time-based drawing path draws nothing until it is set.
     */
    private ChartViewport mPaintingXConvert;

    public FibTimeZoneHandler(StyledDrawing.LineStyle sliceStyle, Drawing paintingSlice) {
        super(sliceStyle, paintingSlice);

        // Label margins with only the first entry (2dp) and the fourth entry (8dp) set; the other
        // two stay zero.
        mTextMarginArray = new float[4];
        mTextMarginArray[0] = Utils.convertDpToPixel(2.0F);
        mTextMarginArray[3] = Utils.convertDpToPixel(8.0F);
        mTipsArray = new int[] {R.string.GGXQ_Chart_312_1022,R.string.GGXQ_Chart_312_1023};
    }

    @Override
    public void onDrawContent(Canvas c, Paint mRenderPaint, View view) {
        super.onDrawContent(c, mRenderPaint, view);
        if(mEndPoint != null) {
            initTextPaint(mRenderPaint);
            // Signed x distance between the points: its sign picks the drawing direction and its
            // size is the unit spacing between zones.
            final float xSorting = mEndPoint.x - mStartPoint.x;
            final float maxUserX = mChart.getHighestVisibleX();
            final float minUserX = mChart.getLowestVisibleX();
            // Points sharing an x value give zero spacing, so the zones are measured in timestamps
            // instead and converted back to x while drawing.
            if(xSorting != 0) {
                drawFibTimeZoneByX(c,
                        mRenderPaint,
                        xSorting,
                        maxUserX,
                        minUserX);
            } else {
                long maxLongUserX = mChart.getTimeForX(maxUserX);
                long minLongUserX = mChart.getTimeForX(minUserX);
                long xSortingLong = mEndPoint.t - mStartPoint.t;
                drawFibTimeZoneByTime(c,
                        mRenderPaint,
                        xSortingLong,
                        maxLongUserX,
                        minLongUserX);
            }
        }
    }

    @Override
    public void updatePaintLineSetting(PaintLineSetting paintLineSetting, boolean isUser) {
        super.updatePaintLineSetting(paintLineSetting, isUser);
        // Only a list of exactly eleven items is applied; a null setting, null list or any other
        // size falls through to the default multipliers.
        if(paintLineSetting != null && paintLineSetting.lines != null && paintLineSetting.lines.size() == 11) {
            try {
                for (int i = 0; i < 11; i++) {
                    // Values are parsed as floats and truncated, so "13.7" becomes 13; a bad
                    // string throws and leaves the indices before it already updated.
                    int value = (int) Float.parseFloat(paintLineSetting.lines.get(i).value);
                    // A changed value marks the drawing for upload only for user edits, while a
                    // changed visibility flag marks it either way.
                    if(value != mFibParams[i] && isUser) {
                        setNeedUploadToServer(true);
                    }
                    mFibParams[i] = value;
                    if(paintLineSetting.lines.get(i).visible != mVisible[i]) {
                        setNeedUploadToServer(true);
                    }
                    mVisible[i] = paintLineSetting.lines.get(i).visible;
                }
                return;
            } catch (NumberFormatException e) {
                Log.i("chart_log_draw", "FibTimeZoneHandler updatePaintLineSetting:" + e.getMessage());
            }
        }
        // Fall back to the default parameters when the setting is missing or cannot be parsed.
        mFibParams = sFibDefaultParams.clone();
    }

    @Override
    public void resetPaintLineSetting() {
        super.resetPaintLineSetting();
        // Both multipliers and visibility return to defaults, unlike the fallback in
        // updatePaintLineSetting, which leaves visibility as it was.
        mFibParams = new int[] {0, 1,  2,  3,  5,  8, 13, 21, 34, 55, 89};
        mVisible = new boolean[] {true, true,  true,  true,  true,  true, true, true, true, true, true};
        // The returned setting is dropped; the call matters for its side effect of pushing the
        // restored values into the base class.
        getPaintLineSetting();
    }

    @Override
    public PaintLineSetting getPaintLineSetting() {
        PaintLineSetting paintLineSetting = new PaintLineSetting();
        // Always eleven items, so both arrays must hold at least eleven entries or the loop
        // throws.
        paintLineSetting.count = 11;

        List<LineSettingItem> linesItem = new ArrayList<>();
        for (int i = 0; i < paintLineSetting.count; i++) {
            LineSettingItem lineSettingItem = new LineSettingItem();
            lineSettingItem.id = i;
            lineSettingItem.value = String.valueOf(mFibParams[i]);
            lineSettingItem.visible = mVisible[i];
            linesItem.add(lineSettingItem);
        }
        paintLineSetting.lines = linesItem;

        // Syncs the base class with the setting just built, passing isUser as false.
        super.updatePaintLineSetting(paintLineSetting, false);
        return paintLineSetting;
    }

    /**
     * Walks the multipliers in order, drawing each visible line whose x lies in [minUserX,
     * maxUserX]. For example, start x 100, spacing 10 and a range of 95 to 125 draws 100, 110 and
     * 120, then stops because the next value, 130, is past 125.
     */
    protected void drawFibTimeZoneByX(Canvas c,
                                      Paint mRenderPaint,
                                      float xSorting,
                                      float maxUserX,
                                      float minUserX) {
        RectF contentRect = mChart.getContentRect();
        if(mFibParams == null || mVisible == null || mFibParams.length == 0 || mVisible.length == 0) return ;
        int mFibParamsIndex = 0;
        // Line k sits at start x plus spacing times multiplier k, so multiplier 0 is the start
        // point itself.
        float mFibParamsValue = mStartPoint.x + xSorting * mFibParams[mFibParamsIndex];
        int index = 0;
        boolean isContinue = true;
        do {
            if(mFibParamsValue <= maxUserX && mFibParamsValue >= minUserX && xSorting != 0 && mVisible[mFibParamsIndex]) {
                // Bodies are numbered from one upward, one per multiplier index.
                PointLineBounds.ShadowBody body = mPointBound.getOrCreateBody(mFibParamsIndex + 1);
                drawSimpleVerticalLine(c, mRenderPaint, mFibParamsValue, body);
                com.github.mikephil.charting.utils.MPPointF startPoint = mTransformer.getPixelPointForValues(mFibParamsValue, 0.0F);
                // Overrides the 12dp fill set by initTextPaint with 13dp fill-and-stroke for the
                // multiplier label.
                mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mTextPaint.setTextSize(Utils.convertDpToPixel(13.0F));
                mTextPaint.setStrokeWidth(2);
                String indexTips = String.valueOf(index);
		// The label shows the multiplier, such as 13, rather than the loop count.
		if (mFibParamsIndex < mFibParams.length){
		    indexTips = String.valueOf(mFibParams[mFibParamsIndex]);
		}
                drawTextSingleLineAtScreenPoint(c, mTextPaint, startPoint.x, contentRect.bottom, indexTips, mTextMarginArray);
                // Returns the pooled point, so startPoint must not be read after this.
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(startPoint);
            }
            mFibParamsIndex++;
            index++;
            if(mFibParamsIndex < mFibParams.length) {
                mFibParamsValue = mStartPoint.x + xSorting * mFibParams[mFibParamsIndex];
            }else{
                isContinue = false;
            }
            // Stop once the next line lies beyond the visible range in the drawing direction.
            if(xSorting != 0 && isContinue){
                // With positive spacing the values only grow, so the first one at or past the
                // right edge ends the loop; with negative spacing the left edge plays that role.
                // Values on the far side of the range are skipped without stopping.
                if(xSorting > 0){
                    if(mFibParamsValue >= maxUserX){
                        isContinue = false;
                    }
                }else if(xSorting < 0){
                    if(mFibParamsValue <= minUserX){
                        isContinue = false;
                    }
                }
            }else{
                isContinue = false;
            }
        }while (isContinue);
    }

    /**
     * Same walk as drawFibTimeZoneByX but in timestamps: line k is at the start time plus the time
     * gap times multiplier k. It is kept only when between the visible times and is then converted
     * to an x value for drawing.
     */
    protected void drawFibTimeZoneByTime(Canvas c,
                                         Paint mRenderPaint,
                                         long xSorting,
                                         long maxUserX,
                                         float minUserX) {
        if (mPaintingXConvert == null || mFibParams == null || mVisible == null || mFibParams.length == 0 || mVisible.length == 0) {
            return;
        }
        RectF contentRect = mChart.getContentRect();
        int mFibParamsIndex = 0;
        int mFibParamsValueDelta = this.mFibParams[mFibParamsIndex];
        boolean isMFibVisible = mVisible[mFibParamsIndex];
        long mFibParamsValue = this.mStartPoint.t + xSorting * mFibParams[mFibParamsIndex];
        float paintValue;
        boolean isContinue = true;
        int index = 0;
        do {
            if(mFibParamsValue <= maxUserX && mFibParamsValue >= minUserX && xSorting != 0 && mVisible[mFibParamsIndex]) {
                PointLineBounds.ShadowBody body = mPointBound.getOrCreateBody(mFibParamsIndex + 1);
                // Converts the timestamp to an x value using the x axis time zone, so the line is
                // drawn in the same units as the x-based path.
                paintValue = mPaintingXConvert.timestampToX(mFibParamsValue, getXAxisTimeZone());
                drawSimpleVerticalLine(c, mRenderPaint, paintValue, body);
                com.github.mikephil.charting.utils.MPPointF startPoint = mTransformer.getPixelPointForValues(paintValue, 0.0F);
                mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                mTextPaint.setTextSize(Utils.convertDpToPixel(13.0F));
                mTextPaint.setStrokeWidth(2);
                String indexTips = String.valueOf(index);
		if (mFibParamsIndex < mFibParams.length){
		    indexTips = String.valueOf(mFibParams[mFibParamsIndex]);
		}
                drawTextSingleLineAtScreenPoint(c, mTextPaint, startPoint.x, contentRect.bottom, indexTips, mTextMarginArray);
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(startPoint);
            }
            mFibParamsIndex++;
            index++;
            if(mFibParamsIndex < mFibParams.length) {
                mFibParamsValue = mStartPoint.t + xSorting * mFibParams[mFibParamsIndex];
            }else{
                isContinue = false;
            }
            // Stop once the next line lies beyond the visible range in the drawing direction.
            if(xSorting != 0 && isContinue) {
                if (xSorting > 0) {
                    if (mFibParamsValue >= maxUserX) {
                        isContinue = false;
                    }
                } else if (xSorting < 0) {
                    if (mFibParamsValue <= minUserX) {
                        isContinue = false;
                    }
                }
            } else {
                isContinue = false;
            }
        } while(isContinue);
    }

    @Override
    public boolean checkRangeIn(float leftXRange, float rightXRange, float leftYRange, float rightYRange) {
        // Even when the base points are off screen, the zones keep going in the end point's
        // direction, so the drawing counts as visible if the window reaches the start time on that
        // side. A zero time gap is treated as the backward case.
        boolean isIn = super.checkRangeIn(leftXRange, rightXRange, leftYRange, rightYRange);
        if(!isIn && mAllPoint.size() > 1 && this.mChart != null) {
            long deltaT = this.mEndPoint.t - this.mStartPoint.t;
            long minTimeValue = this.mChart.getTimeForX(leftXRange);
            long maxTimeValue = this.mChart.getTimeForX(rightXRange);
            if(deltaT > 0) {
                isIn = maxTimeValue >= this.mStartPoint.t;
            } else {
                isIn = minTimeValue <= this.mStartPoint.t;
            }
        }
        return isIn;
    }

    @Override
    public int getSubType() {
        return 110;
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }

    @Override
    public void updateX(ChartViewport mPaintingXConvert) {
        // Keeps the viewport for the time-based path before the base class handles it.
        this.mPaintingXConvert = mPaintingXConvert;
        super.updateX(mPaintingXConvert);
    }
}

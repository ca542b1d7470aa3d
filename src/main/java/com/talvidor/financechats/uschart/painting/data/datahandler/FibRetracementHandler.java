/*
 * Draws a Fibonacci retracement between two points: the trend segment, then a horizontal ray to
 * the right with a "value(ratio)" label for each visible ratio among 11 levels. The ratio and
 * visibility arrays are the state edited through PaintLineSetting: getPaintLineSetting exports
 * them as percentage strings, updatePaintLineSetting parses them back and flags uploads, and
 * resetPaintLineSetting restores defaults. drawFibRetracement is shared with subclasses that pass
 * their own start point, height and first body index. Each visible level owns a body rect so hit
 * tests cover its line, and checkRangeIn adds a region test beyond the end price.
 */
package com.talvidor.financechats.uschart.painting.data.datahandler;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Utils;
import com.talvidor.financechats.R;
import com.talvidor.financechats.uschart.axis.UsYAxis;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.financechats.uschart.painting.ViewModelProvider2;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.uschart.painting.data.LineSettingItem;
import com.talvidor.financechats.uschart.painting.data.PaintLineSetting;
import com.talvidor.financechats.uschart.painting.data.PaintingPoint;
import com.talvidor.financechats.uschart.painting.data.StyledDrawing;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FibRetracementHandler extends PointLineHandler {
    // 默认斐波那契比例
    public static final float[] sFibDefaultParams = new float[]{0f, 0.236f, 0.382f, 0.5f, 0.618f, 0.786f, 1f, 1.618f, 2.618f, 3.618f, 4.236f};
    /**
     * Per-handler copy of the defaults; every loop indexes 0 to 10, so both arrays must hold 11
     * entries.
     */
    public float[] mFibParams = new float[]{0f, 0.236f, 0.382f, 0.5f, 0.618f, 0.786f, 1f, 1.618f, 2.618f, 3.618f, 4.236f};
    public boolean[] mFibVisible = new boolean[]{true,true,true,true,true,true,true,true,true,true,true};

    public float mTextMarginBottom;

    public FibRetracementHandler(StyledDrawing.LineStyle sliceStyle, Drawing slice) {
        super(sliceStyle, slice);
        // Stored at margin index 3 as space below each level label.
        this.mTextMarginBottom = Utils.convertDpToPixel(8f);
        this.mTextMarginArray = new float[4];
        this.mTextMarginArray[3] = mTextMarginBottom;
        this.mTipsArray = new int[]{
                R.string.GGXQ_Chart_312_1015,
                R.string.GGXQ_Chart_312_1016
        };
    }

    @Override
    public PaintLineSetting getPaintLineSetting() {
        PaintLineSetting setting = new PaintLineSetting();
        setting.count = 11;
        List<LineSettingItem> lines = new ArrayList<>();
        for (int i = 0; i < setting.count; i++) {
            LineSettingItem item = new LineSettingItem();
            item.id = i;
            // Ratios are exported as percentages: 0.5f becomes "50.0".
            item.value = String.valueOf(mFibParams[i]*100);
            item.visible = mFibVisible[i];
            lines.add(item);
        }
        setting.lines = lines;
        // Hands the built setting to the parent's update with fromUser false.
        super.updatePaintLineSetting(setting,false);
        return setting;
    }

    @Override
    public void updatePaintLineSetting(PaintLineSetting setting,boolean fromUser) {
        super.updatePaintLineSetting(setting,fromUser);
        if (setting == null || setting.lines == null || setting.lines.size() != 11) {
            mFibParams = sFibDefaultParams.clone();
            return;
        }
        try {
            for (int i = 0; i < 11; i++) {
                // An empty value skips that level, keeping its current ratio and visibility.
                if (TextUtils.isEmpty(setting.lines.get(i).value)){
                    continue;
                }
                float fib = Float.parseFloat(setting.lines.get(i).value) / 100f;
                // A ratio change flags an upload only when it comes from the user; any visibility
                // change flags one regardless.
                if (fib != mFibParams[i]&&fromUser){
                    setNeedUploadToServer(true);
                }
                mFibParams[i] = fib;

                if (setting.lines.get(i).visible != mFibVisible[i]){
                    setNeedUploadToServer(true);
                }
                mFibVisible[i] = setting.lines.get(i).visible;
            }
        } catch (NumberFormatException e) {
            Log.i("chart_log_draw","FibRetracementHandler updatePaintLineSetting:"+e.getMessage());
            // Ratios all revert to defaults; visibility flags applied before the bad entry stay.
            mFibParams = sFibDefaultParams.clone();
        }
    }

    @Override
    public void resetPaintLineSetting() {
        super.resetPaintLineSetting();
        // Fresh arrays, then getPaintLineSetting pushes the defaults to the parent.
        mFibParams = new float[]{0f, 0.236f, 0.382f, 0.5f, 0.618f, 0.786f, 1f, 1.618f, 2.618f, 3.618f, 4.236f};
        mFibVisible = new boolean[]{true,true,true,true,true,true,true,true,true,true,true};
        getPaintLineSetting();
    }

    @Override
    public boolean supportArrowStyle() {
        return false;
    }

    // region: 画

    @Override
    public void onDrawContent(Canvas canvas, Paint paint, View chartView) {
        if (ListUtils.isEmpty(mAllPoint)) {
            return;
        }

        // Body 0 belongs to the trend segment and level bodies start at 1.
        int bodyOffset = 0;
        int endBodyOffset = bodyOffset + 1;

        PointLineBounds.ShadowBody startBodyRect = null;

        // The segment body is only fetched once a second point exists.
        if (mAllPoint.size() > 1) {
            startBodyRect = mPointBound.getBodyRect(bodyOffset);
        }

        // 第一个起始点开始画
        drawLineSegment(canvas, paint, 0, mStartPoint, 1, mEndPoint, startBodyRect);

        if (mEndPoint != null) {
            initTextPaint(paint);

            double height;
            {
                ViewModelProvider2 viewModelProvider = EventDispatcher.find(chartView, ViewModelProvider2.class);
                boolean isLogscale = false;
                if (viewModelProvider != null && viewModelProvider.getChartConfig() != null) {
                    isLogscale = viewModelProvider.getChartConfig().isLogScale();
                }
                if (isLogscale) {
                    float start_log = ChartMath.toLog(mStartPoint.showY);
                    float end_log = ChartMath.toLog(mEndPoint.showY);
                    height = start_log - end_log;
                } else {
                    // Levels are end + height × ratio: start 120 and end 100 give height 20, so
                    // ratio 0 sits at 100, 1 at 120 and 0.382 at 107.64.
                    height = mStartPoint.showY - mEndPoint.showY;
                }
            }

            // Rays begin at the left of the two points.
            float startX = Math.min(mStartPoint.x, mEndPoint.x);
            float startY = mEndPoint.showY;

            // body 索引从 1 开始
            drawFibRetracement(canvas, paint, mTextPaint, startX, startY, height,endBodyOffset,chartView);
            // Every draw re-exports the current setting.
            addPaintLineSetting(getPaintLineSetting());
        }
    }

    protected void drawFibRetracement(Canvas canvas, Paint paint, Paint textPaint,
                                      float startX, float startY, double height, int startCount, View chartView) {
        if (mChart == null) {
            return;
        }
        YAxis axisRight = mChart.getAxisRight();
        if (axisRight == null) {
            return;
        }
        // Decimal places default to 2, take the right axis value, and are raised by the left axis
        // when larger: right 2, left 4 gives 4.
        int valueDecimalPlace = 2;
        if (axisRight instanceof UsYAxis) {
            valueDecimalPlace = ((UsYAxis) axisRight).getDecimalPlaces();
        }
        YAxis axisLeft = mChart.getAxisLeft();
        if (axisLeft instanceof UsYAxis) {
            valueDecimalPlace = Math.max(valueDecimalPlace, ((UsYAxis) axisLeft).getDecimalPlaces());
        }
        // Without a value formatter nothing is drawn.
        if (axisRight.getValueFormatter() == null) {
            return;
        }
        // Labels are clamped to the lowest visible x so they stay on screen when the start is
        // scrolled out to the left.
        float textStartX = Math.max(startX, mChart.getLowestVisibleX());
        String text = null;
        boolean isLogscale = false;
        {
            ViewModelProvider2 viewModelProvider = EventDispatcher.find(chartView, ViewModelProvider2.class);
            if (viewModelProvider != null && viewModelProvider.getChartConfig() != null) {
                isLogscale = viewModelProvider.getChartConfig().isLogScale();
            }
        }
        for (int i = 0; i < 11; i++) {
            double coeffcient = mFibParams[i];
            if (!mFibVisible[i]){
                continue;
            }
            double value = 0f;
            if (isLogscale) {
                // In log scale the level is log(startY) + height × ratio, converted back; a
                // negative offset is converted from its absolute value and negated, and zero maps
                // to 0.
                float offset = (float) (ChartMath.toLog(startY) + height * coeffcient);
                if (offset > 0) {
                    value = ChartMath.fromLog(offset);
                } else if (offset == 0) {
                    value = 0f;
                } else {
                    value = -ChartMath.fromLog(Math.abs(offset));
                }
            } else {
                value = startY + height * coeffcient;
            }
            // Only visible levels consume a body index, so hiding a level shifts the indices of
            // the levels after it.
            PointLineBounds.ShadowBody bodyRect = mPointBound.getOrCreateBody(startCount++);
            float newStartY = (float) value;
            drawSimpleHorizontalRightRayLine(canvas, paint, startX, newStartY, bodyRect);

            double displayValue = newStartY;

            try {
                text = String.format("%s(%s)", NumberFormatUtils.formatNumber(displayValue, valueDecimalPlace), NumberFormatUtils.formatRatio(coeffcient, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawTextSingleLineAtPoint(canvas, textPaint, textStartX, newStartY, text, mTextMarginArray);
        }
    }

    // endregion

    @Override
    public boolean checkRangeIn(float x0, float x1, float y0, float y1) {
        boolean inRange = super.checkRangeIn(x0, x1, y0, y1);
        // Extra test only for a range with width and two points: it fails when the drawing starts
        // right of x1; otherwise, with the start above the second point, it accepts when y1
        // exceeds the end price, and when it is not above, when y0 is below it.
        if (!inRange && x0 != x1) {
            if (mAllPoint.size() > 1) {
                PaintingPoint point = mAllPoint.get(1);
                if (Math.min(mStartPoint.x, mEndPoint.x) > x1) {
                    return false;
                }
                double height = mStartPoint.showY - point.showY;
                if (height > 0) {
                    if (y1 > mEndPoint.showY) {
                        return true;
                    }
                } else {
                    if (y0 < mEndPoint.showY) {
                        return true;
                    }
                }
            }
        }
        return inRange;
    }

    @Override
    public int getSubType() {
        return 108;
    }
}

/*
 * Draws a filled area chart of bucket counts and splits it into three regions by a start value and
 * an end value. setData turns RangeValueItem objects into a RangeChartModel, setStartValue and
 * setEndValue store the bounds as strings, and each of them calls invalidate. onLayout builds the
 * rounded clip path and caches the size, and onDraw rebuilds all three paths from the current
 * model and bounds on every pass. The middle region is painted in full theme color and the outer
 * two at 0.3 alpha ratio, so the selected span stands out.
 */
package com.talvidor.marketmodule.screener.stocks.builder.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.views.gradient.GradientBackgroundDelegate;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScreenerRangeView extends View {

    private Paint leftPaint;
    private Paint middlePaint;
    private Paint rightPaint;

    private Path leftPath;
    private Path middlePath;
    private Path rightPath;

    protected Path clipPath;
    /**
     * Cached in onLayout; while either is 0, buildPaths leaves the paths empty.
     */
    private int viewHeight, viewWidth;

    private RangeChartModel chartModel;

    /**
     * The bounds are kept as text and read only when paths are built. The chart is split into
     * three regions only when both are non-empty.
     */
    private String startValue;
    private String endValue;

    private GradientBackgroundDelegate gradientHelper;
    private float[] cornerRadii;

    public RangeChartModel getScreenerRangeChartModel() {
        return chartModel;
    }

    public ScreenerRangeView(Context context) {
        super(context);
        init(context, null);
    }

    public ScreenerRangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ScreenerRangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.gradientHelper = new GradientBackgroundDelegate(context, this, attrs);
        float radius = gradientHelper.getRadius();
        // Eight values because Path.addRoundRect takes an x radius and a y radius for each of the
        // four corners.
        this.cornerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        // 左侧未选中区域
        leftPaint = new Paint();
        leftPaint.setAntiAlias(true);
        leftPaint.setStrokeJoin(Paint.Join.ROUND);   // 拐角样式
        leftPaint.setStrokeCap(Paint.Cap.ROUND);     // 笔触头部样式
        leftPath = new Path();
        // 中间区域
        middlePaint = new Paint();
        middlePaint.setAntiAlias(true);
        middlePaint.setStrokeJoin(Paint.Join.ROUND);   // 拐角样式
        middlePaint.setStrokeCap(Paint.Cap.ROUND);     // 笔触头部样式
        middlePath = new Path();
        // 右侧区域
        rightPaint = new Paint();
        rightPaint.setAntiAlias(true);
        rightPaint.setStrokeJoin(Paint.Join.ROUND);   // 拐角样式
        rightPaint.setStrokeCap(Paint.Cap.ROUND);     // 笔触头部样式
        rightPath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half-height mode gives pill-shaped ends: a view 40 px tall gets a 20 px radius on every
        // corner.
        if (gradientHelper.getRadiusHalfHeight()) {
            gradientHelper.setRadius(getMeasuredHeight() / 2f);
            Arrays.fill(cornerRadii, getMeasuredHeight() / 2f);
        }
        clipPath = new Path();
        clipPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), cornerRadii, Path.Direction.CW);
        gradientHelper.applyBackground();

        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(clipPath);
        if (chartModel != null) {
            buildPaths(chartModel);
            canvas.drawPath(leftPath, leftPaint);
            canvas.drawPath(middlePath, middlePaint);
            canvas.drawPath(rightPath, rightPaint);
        }
    }

    private void buildPaths(RangeChartModel chartModel) {
        this.leftPath.reset();
        this.middlePath.reset();
        this.rightPath.reset();
        // Resetting first means an early return leaves nothing drawn instead of stale shapes.
        if (chartModel == null || viewWidth <= 0 || viewHeight <= 0 || CollectionUtils.isEmpty(chartModel.entries)) {
            return;
        }

        float oneXWidth;
        float destMinValue;
        float oneYHeight;

        // 底部留出 10% 的余量
        destMinValue = chartModel.mMinValue - (chartModel.mMaxValue - chartModel.mMinValue) * 0.1f;

        // True only when all counts are equal, making the span zero. In that case oneYHeight is
        // set directly, which avoids dividing by zero, and every point lands on the bottom edge.
        boolean singleLeft = chartModel.mMaxValue == destMinValue;

        int xAxisCount = chartModel.entries.size();

        // Spreads entries so the first sits at x 0 and the last at the right edge: 5 entries on
        // 400 px are 100 px apart. A single entry gives 0, which puts it at x 0.
        oneXWidth = xAxisCount > 1 ? viewWidth * 1.0f / (xAxisCount - 1) : 0;

        if (singleLeft) {
            oneYHeight = viewHeight;
        } else {
            oneYHeight = viewHeight * 1.0f / (chartModel.mMaxValue - destMinValue);
        }

        // Without both bounds, the whole curve is drawn as the middle region in full color.
        if (CollectionUtils.isEmpty(startValue) || CollectionUtils.isEmpty(endValue)) {
            for (int i = 0; i < xAxisCount; i++) {
                RangeEntry rangeEntry = chartModel.entries.get(i);
                if (i == 0) {
                    // Starts at the bottom-left corner, runs through each point, then closes along
                    // the bottom edge so the area under the curve fills.
                    middlePath.moveTo(0, viewHeight);
                    middlePath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                } else {
                    middlePath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                }

                if (i == xAxisCount - 1) {
                    middlePath.lineTo(viewWidth, viewHeight);
                    middlePath.lineTo(0, viewHeight);
                    middlePath.close();
                }
            }
        } else {
            // Both are entry positions. startIndex is the first bucket whose value reaches
            // startValue, and endIndex is the bucket just before the first one that exceeds
            // endValue. The regions share these boundary entries, so neighboring regions meet on
            // the same vertical edge. The i >= 0 checks skip a loop when an index is -1, for
            // example endIndex when endValue is below the first bucket's value.
            int startIndex = findStartIndex(startValue);
            int endIndex = findEndIndex(endValue);
            for (int i = 0; i <= startIndex && i >= 0; i++) {
                RangeEntry rangeEntry = chartModel.entries.get(i);
                if (i == 0) {
                    leftPath.moveTo(0, viewHeight);
                    leftPath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                } else {
                    leftPath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                }

                if (i == startIndex) {
                    // Drops straight down at the start entry, then runs back to x 0 along the
                    // bottom before closing.
                    leftPath.lineTo(entryX(rangeEntry, oneXWidth), viewHeight);
                    leftPath.lineTo(0, viewHeight);
                    leftPath.close();
                }
            }

            for (int i = startIndex; i <= endIndex && i >= 0; i++) {
                RangeEntry rangeEntry = chartModel.entries.get(i);
                if (i == startIndex) {
                    middlePath.moveTo(entryX(rangeEntry, oneXWidth), viewHeight);
                    middlePath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                } else {
                    middlePath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                }

                if (i == endIndex) {
                    middlePath.lineTo(entryX(rangeEntry, oneXWidth), viewHeight);
                    // Closes back along the bottom to the start entry's x, so the region is
                    // bounded by two vertical edges.
                    RangeEntry startRangeEntry = chartModel.entries.get(startIndex);
                    middlePath.lineTo(entryX(startRangeEntry, oneXWidth), viewHeight);
                    middlePath.close();
                }
            }

            // Runs from the end entry to the last entry, and its closing uses the end entry's x as
            // the bottom-left corner.
            for (int i = endIndex; i < xAxisCount && i >= 0; i++) {
                RangeEntry rangeEntry = chartModel.entries.get(i);
                if (i == endIndex) {
                    rightPath.moveTo(entryX(rangeEntry, oneXWidth), viewHeight);
                    rightPath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                } else {
                    rightPath.lineTo(entryX(rangeEntry, oneXWidth), entryY(rangeEntry, oneYHeight, destMinValue));
                }

                if (i == xAxisCount - 1) {
                    rightPath.lineTo(entryX(rangeEntry, oneXWidth), viewHeight);
                    RangeEntry endRangeEntry = chartModel.entries.get(endIndex);
                    rightPath.lineTo(entryX(endRangeEntry, oneXWidth), viewHeight);
                    rightPath.close();
                }
            }
        }
        // The shaders depend on viewHeight, so they are recreated along with the paths after each
        // build.
        applyGradients();
    }

    /**
     * Gives each paint a vertical gradient from bottom to top between two theme attributes. The
     * outer paints use the same pair at 0.3 alpha ratio, so only the selected span is shown at
     * full strength.
     */
    private void applyGradients() {
        leftPaint.setShader(new LinearGradient(
                0,
                viewHeight,
                0,
                0,
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), R.attr.nc2002, 0.3f),
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), R.attr.nc2001, 0.3f),
                Shader.TileMode.REPEAT));
        middlePaint.setShader(new LinearGradient(
                0,
                viewHeight,
                0,
                0,
                ThemeUtils.resolveThemeColor(getContext(), R.attr.nc2002),
                ThemeUtils.resolveThemeColor(getContext(), R.attr.nc2001),
                Shader.TileMode.REPEAT));
        rightPaint.setShader(new LinearGradient(
                0,
                viewHeight,
                0,
                0,
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), R.attr.nc2002, 0.3f),
                ThemeUtils.resolveThemeColorAlphaRatio(getContext(), R.attr.nc2001, 0.3f),
                Shader.TileMode.REPEAT));
    }

    /**
     * Uses the entry's stored index, which buildChartModel sets to its list position.
     */
    private float entryX(RangeEntry entry, float oneXWidth) {
        return entry.getIndex() * oneXWidth;
    }

    private float entryY(RangeEntry entry, float oneYHeight, float destMinValue) {
        return toCanvasY(entry.getCount(), oneYHeight, destMinValue);
    }

    /**
     * Maps a count to y so that larger values sit higher. At height 100, with destMinValue 6 and
     * span 44, a count of 50 gives 100 - (100/44)*44 = 0, the top edge.
     */
    private float toCanvasY(float value, float oneYHeight, float destMinValue) {
        return viewHeight - oneYHeight * (value - destMinValue);
    }

    // 用户自定义的开始值在图中对应的起始 index(x)
    public int findStartIndex(String startValue) {
        // Returns -1 when there is no model, no entries or no text. Otherwise it returns the first
        // entry whose value is at least the target, or the last entry when none is. For values 0,
        // 10, 20, 30 and a start of 15, the result is 2.
        if (chartModel == null || CollectionUtils.isEmpty(chartModel.entries) || CollectionUtils.isEmpty(startValue)){
            return -1;
        }
        float targetValue = NumberUtils.toFloat(startValue);
        int defaultIndex = chartModel.entries.size() - 1;
        for (int i = 0; i < chartModel.entries.size(); i++) {
            float value = chartModel.entries.get(i).getValue();
            if (targetValue <= value) {
                defaultIndex = i;
                break;
            }
        }
        return defaultIndex;
    }

    // 用户自定义的结束值在图中对应的结束 index(x)
    public int findEndIndex(String endValue) {
        // Returns -1 when there is no model, no entries or no text. Otherwise it returns the entry
        // before the first one whose value exceeds the target, or the last entry when none does.
        // For values 0, 10, 20, 30 and an end of 15, the result is 1, and an end below 0 gives -1.
        if (chartModel == null || CollectionUtils.isEmpty(chartModel.entries) || CollectionUtils.isEmpty(endValue)){
            return -1;
        }

        float targetValue = NumberUtils.toFloat(endValue);
        int defaultIndex = chartModel.entries.size() - 1;
        for (int i = 0; i < chartModel.entries.size(); i++) {
            float value = chartModel.entries.get(i).getValue();
            if (targetValue < value) {
                defaultIndex = i - 1;
                break;
            }
        }
        return defaultIndex;
    }


    /**
     * One bucket: index sets its x, count sets its height, and value is what the start and end
     * bounds are compared against.
     */
    private class RangeEntry {

        private float index;
        private float count;
        private float value;

        public RangeEntry(float index, float count, float value) {
            this.index = index;
            this.count = count;
            this.value = value;
        }

        public float getIndex() {
            return index;
        }

        public float getCount() {
            return count;
        }

        public float getValue() {
            return value;
        }
    }

    /**
     * Entries in list order, plus the smallest and largest count, which set the vertical scale.
     */
    public static class RangeChartModel implements Serializable {
        List<RangeEntry> entries = new ArrayList<>();
        float mMaxValue;
        float mMinValue;
    }

    /**
     * Returns null for an empty list, which leaves onDraw with nothing to paint. Otherwise it
     * scans the counts once for their min and max: counts 3, 8, 5 give min 3 and max 8.
     */
    private RangeChartModel buildChartModel(List<RangeValueItem> range) {
        if (CollectionUtils.isEmpty(range)) {
            return null;
        }
        RangeChartModel chartModel = new RangeChartModel();
        // maxValue starts at the lowest float, so any count replaces it.
        float minValue = Float.MAX_VALUE, maxValue = -Float.MAX_VALUE, val;
        List<RangeEntry> entries = new ArrayList<>();
        for (int i = 0, size = range.size(); i < size; i++) {
            RangeValueItem item = range.get(i);
            int count = item.count;
            val = NumberUtils.toFloat(item.value);
            if (count > maxValue) {
                maxValue = count;
            }
            if (count < minValue) {
                minValue = count;
            }
            entries.add(new RangeEntry(i, count, val));
        }
        chartModel.entries = entries;
        chartModel.mMaxValue = maxValue;
        chartModel.mMinValue = minValue;
        return chartModel;
    }

    /**
     * Replaces the model; the start and end bounds stay as set and are applied again on the next
     * draw.
     */
    public void setData(List<RangeValueItem> range) {
        this.chartModel = buildChartModel(range);
        invalidate();
    }

    public void setStartValue(String value) {
        this.startValue = value;
        invalidate();
    }

    public void setEndValue(String value) {
        this.endValue = value;
        invalidate();
    }
}

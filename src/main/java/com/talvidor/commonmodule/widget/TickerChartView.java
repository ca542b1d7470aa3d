/*
 * Draws a compact price trend made of four parts: a line through per-slot prices, a
 * gradient-filled area under it, an optional dashed previous-close line, and a dot when there is
 * only one point. setChartData parses a TickerTrendBean through buildChartData into a ChartData
 * holding slot-indexed entries, bounds, slot count and direction, then invalidates. onDraw
 * rebuilds every Path from that ChartData and the size captured in onLayout, using updatePaths,
 * which also recolours the paints through applyColors. The Paint and Path objects are created once
 * and reset before every draw.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerTrendBean;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TickerChartView extends View {
    private Paint fillPaint;// 背景色
    private Paint linePaint;// 曲线线条
    private Paint preClosePaint;// 昨收线
    private Paint areaPaint;// 面积填充
    private Paint pointPaint;// 点画笔
    private Path areaPath;// 面积路径
    private Path linePath;// 折线
    /**
     * Pixel position of the single-point dot; (-1, -1) means no dot is drawn.
     */
    private Point lastPoint;
    private Path preClosePath;
    private int viewWidth;// 视图宽度
    private int viewHeight;
    private boolean drawBackground = false;// 是否绘制背景色
    /**
     * Copied from the data only when entries exist; otherwise the previous value, initially 0, is
     * kept for colouring.
     */
    private int changeType;// 涨跌类型
    private ChartData chartData;
    private boolean crypto = false;

    /**
     * Prepared drawing data: entry x values are slot indices starting at 0, and count is the total
     * slot count that spans the full width.
     */
    public static class ChartData implements Serializable {
        boolean showPreClose;
        List<Entry> entries = new ArrayList<>();// 数据列表
        float preClose;            // 昨收
        float mMaxValue;           // 最大值
        float mMinValue;           // 最小值
        int count;
        int changeType;// 涨跌类型
    }

    public void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public void setCrypto(boolean crypto) {
        this.crypto = crypto;
    }

    public TickerChartView(Context context) {
        super(context);
        initPaints(context);
    }

    public TickerChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public TickerChartView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {
        preClosePaint = new Paint();
        preClosePaint.setStyle(Paint.Style.STROKE);
        preClosePaint.setStrokeWidth(ScreenUtils.dpToPx(context, 0.5f));
        preClosePaint.setAntiAlias(true);
        // Dash and gap are each 2dp long, which makes the previous-close line dashed.
        preClosePaint.setPathEffect(new DashPathEffect(new float[]{ScreenUtils.dpToPx(getContext(), 2f), ScreenUtils.dpToPx(getContext(), 2f)}, 0));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE); //设置空心
        linePaint.setStrokeWidth(ScreenUtils.dpToPx(context, 1.1f));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.STROKE); //设置空心
        pointPaint.setStrokeWidth(ScreenUtils.dpToPx(context, 3f));

        areaPaint = new Paint();
        areaPaint.setAntiAlias(true);

        linePath = new Path();
        lastPoint = new Point();
        areaPath = new Path();
        preClosePath = new Path();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached here because updatePaths draws nothing while either dimension is still 0.
        viewHeight = getHeight();
        viewWidth = getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paths are rebuilt on every draw, so new data or a new size only needs invalidate().
        if (chartData != null) {
            updatePaths(chartData);
            if (drawBackground) {
                canvas.drawRect(0, 0, getWidth(), getHeight(), fillPaint);
            }
            canvas.drawPath(areaPath, areaPaint); // 绘制面积
            canvas.drawPath(linePath, linePaint);// 绘制曲线
            if (chartData.showPreClose) {
                canvas.drawPath(preClosePath, preClosePaint);// 绘制昨收线
            }
            // -1 is the reset value from updatePaths; only a chart with exactly one entry sets a
            // real point.
            if (lastPoint.x != -1) {
                canvas.drawPoint(lastPoint.x, lastPoint.y, pointPaint);
            }
        }
    }

    /**
     * 传入的数据是否为有效数据
     *
     * @param baseBean
     * @return true-有效数据  false-无效数据
     */
    private boolean hasValidData(TickerTrendBean baseBean) {
        // Valid means the data list, count and a non-empty preClose are all present; a data list
        // that is empty but not null still passes.
        if (baseBean == null || baseBean.getData() == null) {
            return false;
        }
        if (baseBean.getData() != null) {// 返回数据
            if (baseBean.getCount() == null
                    || CollectionUtils.isEmpty(baseBean.getPreClose())) {// 元数据为空
                return false;
            }
        }
        return true;
    }

    private void updatePaths(ChartData baseBean) {
        // 重置所有Path
        linePath.reset();
        areaPath.reset();
        preClosePath.reset();
        // Cleared first so that any early return leaves nothing stale to draw.
        lastPoint.set(-1, -1);

        // Before the first layout the size is 0, so nothing is drawn.
        if (baseBean == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // 无数据时不显示数据
        if (CollectionUtils.isEmpty(baseBean.entries)) {
            // 只显示昨收
            if (baseBean.showPreClose) {
                // With no entries there is no range to scale against, so the previous-close line
                // is placed at mid height.
                preClosePath.moveTo(0, viewHeight / 2);
                preClosePath.lineTo(viewWidth, viewHeight / 2);
            }
            applyColors();
            return;
        }

        // 额外预留一部分Y轴空间，最小值不能触及0轴
        float yOffset = 0.1f;
        // Pads the range by 10% of its span on each side. Example: min 10 and max 20 give padding
        // 1, so the y-range is 9..21 and no point touches the top or bottom edge.
        float diff = (baseBean.mMaxValue - baseBean.mMinValue) * yOffset;
        float localHigh = baseBean.mMaxValue + diff;
        float localLow = baseBean.mMinValue - diff;
        changeType = baseBean.changeType;
        // 最高最低相同时画在中线
        boolean isStop = localHigh == localLow;
        int count = baseBean.entries.size();

        // Example: width 300 and count 240 give 1.25px per slot; slots after the current one have
        // no entries, so the right side stays empty.
        float stepX = viewWidth * 1.0f / baseBean.count;
        float factor = isStop ? viewHeight : viewHeight * 1.0f / (localHigh - localLow);
        // Canvas y grows downward, so the value at localLow maps to viewHeight and the value at
        // localHigh maps to 0. Example: height 100, range 9..21 and preClose 15 give factor 100/12
        // and y = 100 - 6 * 100/12 = 50.
        float preCloseY = isStop ? (viewHeight / 2F) : (viewHeight - (baseBean.preClose - localLow) * factor);

        // 昨收线
        preClosePath.moveTo(0, preCloseY);
        preClosePath.lineTo(viewWidth, preCloseY);

        // 折线图、面积填充
        areaPath.moveTo(0, viewHeight);
        for (int i = 0; i < count; i++) {
            Entry entry = baseBean.entries.get(i);
            float x = entry.getX() * stepX;
            float y = isStop ? viewHeight / 2F : viewHeight - (entry.getY() - localLow) * factor;
            if (i == 0) {
                linePath.moveTo(x, y);// 折线图起点

                // 只有一个点，则画点
                if (count == 1) {
                    lastPoint.set((int) x, (int) y);
                }
            } else {
                linePath.lineTo(x, y);// 连线到下一个点
            }
            areaPath.lineTo(x, y);
        }

        // 闭合面积路径
        areaPath.lineTo((count - 1) * stepX, viewHeight);// 连线到右下角
        areaPath.lineTo(0, viewHeight);// 连线到原点
        areaPath.close();// 封闭区域

        applyColors();
    }

    public void applyColors() {
        // One change colour drives the line, the dot, the background tint and the area; the crypto
        // flag is passed through to the colour lookup.
        int baseColor = ColorUtils.getChangeColor(getContext(), changeType, crypto);

        // The gradient spans the full view height, from transparent at the bottom to 20% opacity
        // at the top.
        areaPaint.setShader(new LinearGradient(0, viewHeight, 0, 0, // 垂直渐变方向
                ThemeUtils.composeColorAlpha(0, baseColor), // 透明色
                ThemeUtils.applyAlphaRatio(0.2f, baseColor), // 20%不透明度
                Shader.TileMode.REPEAT));

        linePaint.setColor(baseColor);
        pointPaint.setColor(baseColor);
        fillPaint.setColor(baseColor);
        // Alpha 10 out of 255 keeps the optional background a faint tint.
        fillPaint.setAlpha(10);
        preClosePaint.setColor(ThemeUtils.resolveThemeColor(getContext(), R.attr.nc304));
    }

    private ChartData buildChartData(TickerTrendBean baseBean) {
        // 无效数据直接返回
        if (!hasValidData(baseBean)) {
            return null;
        }

        ChartData result = new ChartData();
        // 是否显示昨收线
        result.showPreClose = !isSpecialChangeType(baseBean.getType());

        float preClose = NumberUtils.toFloat(baseBean.getPreClose());// 昨收
        // When the line is shown, preClose seeds both bounds so the reference line always falls
        // inside the drawn range.
        float mMaxValue = result.showPreClose ? preClose : Float.MIN_VALUE;
        float mMinValue = result.showPreClose ? preClose : Float.MAX_VALUE;

        Map<String, Float> chartMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(baseBean.getData())) {
            for (String itemStr : baseBean.getData()) {
                // Each item is "slot,price". Items that split into fewer than two parts or whose
                // price is not numeric are skipped, and a repeated slot keeps the last price.
                String[] itemArr = itemStr.split(",");
                if (!CollectionUtils.isEmpty(itemArr) && itemArr.length >= 2 && NumberUtils.isNumber((Object) itemArr[1])) {
                    chartMap.put(itemArr[0], NumberUtils.toFloat(itemArr[1]));
                }
            }
        }

        // 实际显示数据
        List<Entry> chartList = new ArrayList<>();

        final int current = baseBean.getCurrent();
        Float chartValue;// 价格
        // 遍历数据，有数据的取数据，没数据的取上一个数据
        for (int i = 0; i <= current; i++) {
            chartValue = chartMap.get(String.valueOf(i));
            if (chartValue == null) {
                // 即将添加到列表中的是第一项，且没有交易数据，则使用昨收
                if (i == 0) {
                    chartValue = preClose;
                } else {
                    // 使用列表中的数据
                    chartValue = chartList.get(i - 1).getY();
                }
            }

            // 设置最大值
            mMaxValue = chartValue > mMaxValue ? chartValue : mMaxValue;

            // 设置最小值
            mMinValue = chartValue < mMinValue ? chartValue : mMinValue;

            Entry entry = new Entry(i, chartValue);
            chartList.add(entry);
        }

        result.preClose = preClose;
        result.entries = chartList;
        if (chartList.size() > 0) {
            // Float.compare gives a negative, zero or positive result for a last price below,
            // equal to or above preClose, and that result is the colour direction.
            result.changeType = Float.compare(chartList.get(chartList.size() - 1).getY(), preClose);
        } else {
            result.changeType = 0;
        }
        result.mMaxValue = mMaxValue;
        result.mMinValue = mMinValue;
        result.count = baseBean.getCount() != null ? baseBean.getCount() : 0;

        return result;
    }

    // 需要刷新当前数据
    public void setChartData(TickerTrendBean baseBean) {
        // Rebuilds the ChartData from scratch; invalid input leaves it null, and onDraw then draws
        // nothing.
        this.chartData = buildChartData(baseBean);
        invalidate();
    }

    /**
     * 判断changeType
     */
    public boolean isSpecialChangeType(int changeType) {
        return changeType == 6 || changeType == 3;
    }
}

package com.talvidor.financechats.chart2;

import android.graphics.Color;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.uschart.data.model.TcSupportData;

import java.util.List;

/**
 * K线数据集
 *
 * 包括事件标记、USChart指标、指标数据等
 */
public class KLineDataSet extends CandleDataSet {
    //TC指标
    private List<TcSupportData> usChartItems;
    private boolean drawShadow;

    /**
     * Bars and lines are drawn unless switched off. The shadow, border and highlight flags start
     * false.
     */
    private boolean drawBars = true;

    private boolean drawLines = true;

    private boolean highlighted = false;

    private boolean drawHighlight;

    private IndicatorData indicator;
    private boolean drawBorder;

    /**
     * This field is separate from the label passed to the constructor. getLabel returns null until
     * setLabel is called.
     */
    private String label;

    private CandleEntry endEntry = null;
    private CandleEntry startEntry = null;
    /**
     * Stored only. getCandleAt clamps against the list size, not against this value.
     */
    private int maxIndex;

    /** 颜色，默认为黑色 */
    private int upColor = Color.BLACK;

    /** 事件标记列表 */
    private List<ChartEventMarker> eventMarkers;

    private List<ChartEventMarker> afRanges;

    private int chartType;

    // 索引越界时取最近的有效K线
    @Override
    public CandleEntry getEntryForIndex(int index) {
        return getCandleAt(index);
    }

    public KLineDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * 获取高亮状态
     *
     * @return 数据集是否高亮显示
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * 设置高亮状态
     *
     * @param highlighted 是否启用高亮显示
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * 获取颜色
     *
     * @return ARGB颜色值
     */
    public int getUpColor() {
        return upColor;
    }

    /**
     * 设置颜色
     *
     * @param upColor ARGB颜色值
     */
    public void setUpColor(int upColor) {
        this.upColor = upColor;
    }

    /**
     * 获取是否绘制柱状图
     *
     * @return 是否绘制柱状图
     */
    public boolean isDrawBars() {
        return drawBars;
    }

    /**
     * 设置是否绘制柱状图
     *
     * @param drawBars 是否绘制柱状图
     */
    public void setDrawBars(boolean drawBars) {
        this.drawBars = drawBars;
    }

    /**
     * 获取是否绘制阴影
     *
     * @return 是否绘制K线阴影
     */
    public boolean isShadow() {
        return drawShadow;
    }

    /**
     * 设置是否绘制阴影
     *
     * @param shadow 是否绘制K线阴影
     */
    public void setShadow(boolean shadow) {
        drawShadow = shadow;
    }

    /**
     * 设置DrawLine的布尔值
     *
     * @param drawLines true → 绘制
     */
    public void setDrawLines(boolean drawLines) {
        this.drawLines = drawLines;
    }

    /**
     * 获取数据集标签
     *
     * @return 数据集的标签
     */
    public String getLabel() {
        return label;
    }

    /**
     * 设置数据集标签
     *
     * @param label 数据集的标签
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 获取指标数据
     *
     * @return 指标数据对象
     */
    public IndicatorData getIndicator() {
        return indicator;
    }

    /**
     * 设置指标数据
     *
     * @param indicator 新的指标数据
     */
    public void setIndicator(IndicatorData indicator) {
        this.indicator = indicator;
    }

    /**
     * 应用百分比变化到K线
     *
     * @param startX 起始X值
     * @param endX 结束X值
     * @param value 基准值，用于计算百分比
     *
     * @apiNote 将范围内带有原始数据的K线转换为相对基准值的变化比例
     */
    public void applyPercentChange(float startX, float endX, float value) {
        // Null or empty data leaves every entry unchanged.
        if (mValues == null || mValues.isEmpty()) {
            return;
        }

        int fromIndex = getEntryIndex(startX, Float.NaN, DataSet.Rounding.DOWN);
        int toIndex = getEntryIndex(endX, Float.NaN, DataSet.Rounding.UP);

        for (int i = fromIndex; i <= toIndex; i++) {
            CandleEntry e = mValues.get(i);

            // Entries whose j() is null keep their current values, so a range can end up mixing
            // raw and relative values. A non-null j() must be a ChartExport, or the cast throws
            // ClassCastException.
            if (e.getData() != null) {
                ChartExport export = (ChartExport) e.getData();
                // Each field is (export value - value) / value. For example, open 110 with value
                // 100 gives 0.1, and close 95 gives -0.05. value must be nonzero; 0 makes float
                // division yield infinity or NaN.
                float open = (export.getOpen() - value) / value;
                float close = (export.getClose() - value) / value;
                float high = (export.getHigh() - value) / value;
                float low = (export.getLow() - value) / value;
                // Inputs come from the export, not from the entry, so repeated calls with a
                // different base do not compound.
                e.setY(low);
                e.setOpen(open);
                e.setLow(low);
                e.setClose(close);
                e.setHigh(high);
            }
        }
    }

    /**
     * 根据X值获取对应的K线
     *
     * @param x X轴值
     * @return 指定X位置的K线数据点，如果找不到则返回null
     */
    public CandleEntry getCandleAtX(float x) {
        int index = getEntryIndex(x, Float.NaN, DataSet.Rounding.DOWN);
        // -1 means no candle was found for x.
        if (index == -1) {
            return null;
        }
        return mValues.get(index);
    }

    /**
     * 计算指定范围内的最大最小值
     *
     * 根据X轴的范围(fromX, toX)，计算该范围内数据点的Y轴最大最小值，并记录范围的起止K线
     *
     * @param fromX X轴起始位置
     * @param toX X轴结束位置
     *
     * @apiNote 计算结果会更新t(最大值)和u(最小值)字段
     */
    @Override
    public void calcMinMaxY(float fromX, float toX) {
        if (mValues == null || mValues.isEmpty()) {
            return;
        }

        // If the loop runs no iterations, t stays -Float.MAX_VALUE and u stays Float.MAX_VALUE.
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;

        // The start uses Rounding.DOWN and the end uses Rounding.UP, so partly visible candles are included.
        int startFrom = getEntryIndex(fromX, Float.NaN, DataSet.Rounding.DOWN);
        int endTo = getEntryIndex(toX, Float.NaN, DataSet.Rounding.UP);

        // 遍历并计算指定范围内的数据点的极大值和极小值
        for (int i = startFrom; i <= endTo; i++) {
            // only recalculate y
            calcMinMaxY(mValues.get(i));
        }

        // Recorded after the loop from the same two indexes. On empty data, both keep their
        // previous values.
        this.startEntry = mValues.get(startFrom);
        this.endEntry = mValues.get(endTo);
    }

    /**
     * 获取事件标记列表
     *
     * @return 事件标记数据集合
     */
    public List<ChartEventMarker> getEventMarkers() {
        return eventMarkers;
    }

    /**
     * 设置事件标记列表
     *
     * @param eventMarkers 事件标记数据集合
     */
    public void setEventMarkers(List<ChartEventMarker> eventMarkers) {
        this.eventMarkers = eventMarkers;
    }

    /**
     * 获取起始数据点
     *
     * @return 最后计算范围内的起始K线数据点
     */
    public CandleEntry getStartEntry() {
        return startEntry;
    }

    /**
     * 获取最大数据点索引
     *
     * @return 最大索引
     */
    public int getMaxIndex() {
        return maxIndex;
    }

    /**
     * 设置最大数据点索引
     *
     * @param maxIndex 最大索引
     */
    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    /**
     * 获取高亮绘制标志
     *
     * @return 是否绘制高亮显示
     */
    public boolean isDrawHighlight() {
        return drawHighlight;
    }

    /**
     * 设置高亮绘制标志
     *
     * @param drawHighlight 是否绘制高亮显示
     */
    public void setDrawHighlight(boolean drawHighlight) {
        this.drawHighlight = drawHighlight;
    }

    /**
     * 获取指定索引的K线数据点
     *
     * @param pos 数据点索引
     * @return 指定索引的K线数据点
     *
     * @apiNote 会自动把索引限制在有效范围内
     */
    public CandleEntry getCandleAt(int pos) {
        // 保证数组最小为0
        if (pos < 0) {
            // Example with 5 candles: pos -3 reads index 0, and pos 7 reads index 4.
            pos = 0;
        }

        List<CandleEntry> values = getValues();

        // 保证数组最大为size-1
        if (pos >= values.size()) {
            // Needs at least one candle. With an empty list, pos becomes -1 and get throws
            // IndexOutOfBoundsException.
            pos = values.size() - 1;
        }

        return getValues().get(pos);
    }

    /**
     * 设置USChart指标数据
     *
     * @param usChartItems USChart指标数据集合
     */
    public void setUsChartItems(List<TcSupportData> usChartItems) {
        this.usChartItems = usChartItems;
    }

    /**
     * 获取USChart指标数据
     *
     * @return USChart指标数据集合
     */
    public List<TcSupportData> getUsChartItems() {
        return usChartItems;
    }

    /**
     * Ranges of bar indexes outside regular trading hours, [first, last].
     */
    public List<ChartEventMarker> getAfRanges() {
        return afRanges;
    }

    public void setAfRanges(List<ChartEventMarker> afRanges) {
        this.afRanges = afRanges;
    }

    /**
     * The chart type (period) the candles are drawn for.
     */
    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    /**
     * 是否绘制边框
     *
     * @return true → 绘制边框.
     */
    public boolean isDrawBorder() {
        return drawBorder;
    }

    public void setDrawBorder(boolean isDrawBorder) {
        drawBorder = isDrawBorder;
    }

    /** 暗色/加密货币配色 (DrawItem passes it as isDark). */
    private boolean darkMode;

    /** Rounded candle bodies. */
    private boolean roundedCandles;

    public boolean isDarkMode() {
        return darkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public boolean isRoundedCandles() {
        return roundedCandles;
    }

    public void setRoundedCandles(boolean roundedCandles) {
        this.roundedCandles = roundedCandles;
    }

}

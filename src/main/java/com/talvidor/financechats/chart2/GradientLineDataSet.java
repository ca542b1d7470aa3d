/*
 * Line data set that keeps index and X lookups inside the stored entries and carries the drawing
 * options a renderer reads back, such as mode, dashing, fill, stroke, night mode and the top,
 * bottom and last indexes. Most fields are plain state behind accessors; the lookups and shader
 * creation are the only methods with logic. createGradientShader takes its colors either from
 * startColor and endColor, or, when useGradient is on and both boundary entries are set, from
 * ChartSettings up or down colors chosen by comparing the first and last Y. Lookups assume entries
 * sorted by X ascending, as the library's binary search needs.
 */
package com.talvidor.financechats.chart2;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.util.ChartMath;
import com.talvidor.financechats.util.ListUtils;

import java.util.List;

/**
 * 渐变线图数据集
 *
 * 支持渐变着色、安全的索引访问以及多种显示标志
 */

public class GradientLineDataSet extends com.github.mikephil.charting.data.LineDataSet {

    /** 最后一个数据点索引 */
    private int lastIndex = 0;

    /** 数据显示模式 */
    private int mode = 0;

    /** 高亮显示开关 */
    private boolean highlightEnabled = false;

    /** 最大数量，默认为15 */
    private int maxCount = 15;

    /** 顶部索引 */
    private int topIndex;

    /** 底部索引 */
    private int bottomIndex;

    /** 标签文本 */
    private String labelText;

    /** 虚线显示标志 */
    private boolean dashed;

    /** 渐变透明度 */
    private int gradientAlpha;

    /**
     * Selects the night variants of the ChartSettings colors inside createGradientShader;
     * setNightMode writes it.
     */
    protected boolean nightMode;

    /**
     * Left end color of the fallback gradient; when this and endColor are both 0,
     * createGradientShader returns null even if useGradient is on.
     */
    protected int startColor;

    protected int endColor;

    // 是否启动渐变色
    protected boolean useGradient = false;

    /**
     * With lastEntry it decides between up and down colors, and both must be non-null or the
     * gradient falls back to startColor and endColor; this class never assigns either, so only
     * subclasses or code in this package can set them.
     */
    protected Entry firstEntry = null;

    protected Entry lastEntry = null;

    protected boolean selected = false;

    private boolean fillEnabled;

    private boolean visibleFlag;

    private boolean strokeEnabled;

    /**
     * Hands the list and label straight to LineDataSet; none of the extra flags are derived from
     * the entries.
     */
    public GradientLineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }


    /**
     * 根据索引获取数据点
     *
     * @param index 希望获取的数据点索引
     * @return 指定索引的数据点，如果数据为空则返回null
     *
     * @apiNote 负索引和超过列表大小的索引会自动调整到有效范围
     */
    @Override
    public Entry getEntryForIndex(int index) {
        // Empty or null data yields null instead of an index exception, so callers must handle a
        // null entry.
        if (mValues == null || mValues.isEmpty()) {
            return null;
        }
        // 保证数组最小为0
        if (index < 0) {
            // Out-of-range indexes are clamped rather than rejected: with 10 entries, -3 reads
            // entry 0 and 12 reads entry 9.
            index = 0;
        }
        // 保证数组最大为size-1
        if (index >= mValues.size()) {
            index = mValues.size() - 1;
        }
        return super.getEntryForIndex(index);
    }

    // X值不超过最后一个数据点的X值
    @Override
    public List<Entry> getEntriesForXValue(float xValue) {
        // Null, not an empty list, when there is no data; callers that iterate the result must
        // check for it first.
        if (ListUtils.isEmpty(mValues)) {
            return null;
        }

        // An X beyond the last entry is replaced by that entry's X, so with a last X of 99 a query
        // for 120 returns the entries at 99; smaller X values pass through unchanged.
        return super.getEntriesForXValue(Math.min(xValue, mValues.get(mValues.size() - 1).getX()));
    }

    /**
     * 设置显示模式
     *
     * @param mode 显示模式标志
     */
    public void setMode(int mode){
        // Only 1 and 2 are recognized by isModeOne and isModeTwo; the default 0 or any other value
        // makes both report false.
        this.mode = mode;
    }

    /**
     * 判断是否为模式一
     *
     * @return 如果是模式1返回true，否则为false
     */
    public boolean isModeOne() {
        return mode == 1;
    }

    /**
     * 判断是否为模式二
     *
     * @return 如果是模式2返回true，否则为false
     */
    public boolean isModeTwo() {
        return mode == 2;
    }

    /**
     * 获取顶部索引
     *
     * @return 顶部索引
     */
    public int getTopIndex() {
        return topIndex;
    }

    /**
     * 设置顶部索引
     *
     * @param index 顶部索引
     */
    public void setTopIndex(int index) {
        topIndex = index;
    }

    /**
     * 获取底部索引
     * @return 底部索引
     */
    public int getBottomIndex() {
        return bottomIndex;
    }

    /**
     * 设置底部索引
     *
     * @param index 底部索引
     */
    public void setBottomIndex(int index) {
        bottomIndex = index;
    }

    /**
     * 设置高亮显示状态
     *
     * @param enabled 是否启用高亮显示
     */
    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    /**
     * 获取高亮显示状态
     * @return 是否启用高亮显示
     */
    public boolean isHighlightEnabled() {
        return this.highlightEnabled;
    }

    /**
     * 根据X轴坐标获取对应的数据点
     *
     * @param x X轴坐标值，会四舍五入并限制在0到最后一个数据点的X值之间
     * @return X轴坐标对应的数据点，如果无数据则返回null
     */
    public Entry getEntryAtX(float x) {
        // Rounding happens before the range check, so 2.5 becomes 3 and -0.4 becomes 0.
        int xValue = Math.round(x);

        if (ListUtils.isEmpty(mValues)) {
            return null;
        }

        // The upper bound is the last entry's X truncated by the int cast, so a last X of 49.7
        // bounds the lookup at 49.
        xValue = ChartMath.clamp(xValue, 0, (int) mValues.get(mValues.size() - 1).getX());

        // Calls the library method directly, bypassing this class's own override, since the X is
        // already bounded here; the int widens back to float.
        List<Entry> entries = super.getEntriesForXValue(xValue);

        if (!ListUtils.isEmpty(entries)) {
            // When several entries share the X, the first in the returned list wins.
            return entries.get(0);
        }

        // Null also when no entry sits exactly at the rounded X, for instance where the X sequence
        // has a gap.
        return null;
    }

    /**
     * 获取最后一个数据点索引
     * @return 最后一个数据点索引
     */
    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * 设置最后一个数据点索引
     * @param i 最后一个数据点索引值
     */
    public void setLastIndex(int i){
        lastIndex =  i;
    }

    /**
     * 获取标签文本
     * @return 标签文本
     */
    public String getLabelText() {
        return labelText;
    }

    /**
     * 设置标签文本
     * @param labelText 标签文本
     */
    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    /**
     * 获取虚线显示标识
     * @return 是否绘制虚线
     */
    public boolean isDashed() {
        return dashed;
    }

    /**
     * 设置虚线显示标志
     * @param dashed 是否显示虚线
     */
    public void setDashed(boolean dashed) {
        this.dashed = dashed;
    }

    /**
     * 获取最大数量
     * @return 最大数量
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 设置最大数量
     * @param maxCount 最大数量
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 创建水平线性渐变着色器
     *
     * @param width 渐变的结束X坐标
     * @param height 高度，未使用
     * @return 线性渐变着色器对象，如果起止颜色都为0则返回null
     *
     * @apiNote 开启渐变且首尾数据点存在时，根据首尾数据点的Y值大小选用配置中的颜色
     */
    public Shader createGradientShader(float width, float height) {

        // This check comes before the useGradient branch, so zero start and end colors disable the
        // shader even when settings colors would be available; one nonzero color is enough to
        // build it.
        if (startColor == endColor && endColor == 0) {
            return null;
        }

        Shader linearGradient;
        if (useGradient && firstEntry != null && lastEntry != null) {
            int startAreaColor;
            int endAreaColor;
            ChartSettings config = ChartSettings.getInstance();
            // Ties count as falling: first Y 10 with last Y 8, or 10 with 10, both take the down
            // colors, while 8 then 10 takes the up colors.
            boolean isBuy = firstEntry.getY() >= lastEntry.getY();
            boolean isNightMode = nightMode;
            if (isBuy) {
                startAreaColor = config.getDownGradientStartColor(isNightMode);
                endAreaColor = config.getDownGradientEndColor(isNightMode);
            } else {
                startAreaColor = config.getUpGradientStartColor(isNightMode);
                endAreaColor = config.getUpGradientEndColor(isNightMode);
            }
            // The gradient runs horizontally from x 0 to width, with color constant along Y; CLAMP
            // repeats the end colors outside that span.
            linearGradient = new LinearGradient(0, 0, width, 0, startAreaColor,
                endAreaColor, Shader.TileMode.CLAMP);
        } else {
            // Used when gradient coloring is off or either boundary entry is missing.
            linearGradient = new LinearGradient(0, 0, width, 0, startColor,
                endColor, Shader.TileMode.CLAMP);
        }

        return linearGradient;
    }

    /**
     * 获取渐变透明度
     *
     * @return 渐变透明度值
     */
    public int getGradientAlpha() {
        return gradientAlpha;
    }

    /**
     * 设置渐变透明度
     *
     * @param value 渐变透明度值
     */
    public void setGradientAlpha(int value) {
        gradientAlpha = value;
    }

    /**
     * 获取夜间模式开关状态
     * @return 当前是否为夜间模式
     */
    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * 设置夜间模式开关
     * @param nightMode 是否启用夜间模式
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /**
     * 判断是否为选中状态
     *
     * @return 是否为选中状态
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * 判断是否为填充状态
     *
     * @return 是否启用填充显示
     */
    public boolean isFillEnabled() {
        return fillEnabled;
    }

    /**
     * 设置填充显示开关
     * @param fillEnabled 是否开启填充显示
     */
    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    /**
     * 获取可见性标志
     * @return 可见性标志
     */
    public boolean isVisibleFlag() {
        return visibleFlag;
    }

    /**
     * 设置可见性标志
     * @param visibleFlag 可见性标志
     */
    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    public void setStrokeEnabled(boolean strokeEnabled) {
        this.strokeEnabled = strokeEnabled;
    }

}

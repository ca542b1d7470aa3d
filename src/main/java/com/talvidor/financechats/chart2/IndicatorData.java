package com.talvidor.financechats.chart2;

import java.io.Serializable;
import java.util.List;

/**
 * 技术指标数据类
 *
 * 包含趋势线、事件、目标线等图表数据项
 */
public class IndicatorData implements Serializable {
    /** 指标ID，默认为-1 */
    private int indicatorId = -1;

    /** 趋势线数据列表 */
    private List<ChartLine> trendEntryList;

    /** 事件数据列表 */
    private List<ChartLine> eventEntryList;

    /** 目标线数据列表 */
    private List<ChartLine> targetEntryList;

    /** 副图指标的最小值和最大值数组 [minValue, maxValue] */
    private float[] subMinMax = new float[]{Float.MAX_VALUE, -Float.MAX_VALUE};

    /**
     * 获取指标ID
     *
     * @return 指标唯一标识
     */
    public int getIndicatorId() {
        // Stays -1 until setIndicatorId is called.
        return indicatorId;
    }

    /**
     * 设置指标ID
     *
     * @param indicatorId 指标唯一标识
     */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    /**
     * 获取趋势线数据列表
     *
     * @return 趋势线数据集合
     */
    public List<ChartLine> getTrendEntryList() {
        return trendEntryList;
    }

    /**
     * 设置趋势线数据列表
     *
     * @param trendEntryList 趋势线数据集合
     */
    public void setTrendEntryList(List<ChartLine> trendEntryList) {
        this.trendEntryList = trendEntryList;
    }

    /**
     * 获取事件数据列表
     *
     * @return 事件数据集合
     */
    public List<ChartLine> getEventEntryList() {
        return eventEntryList;
    }

    /**
     * 设置事件数据列表
     *
     * @param eventEntryList 事件数据集合
     */
    public void setEventEntryList(List<ChartLine> eventEntryList) {
        this.eventEntryList = eventEntryList;
    }

    /**
     * 获取目标线数据列表
     *
     * @return 目标线数据集合
     */
    public List<ChartLine> getTargetEntryList() {
        return targetEntryList;
    }

    /**
     * 设置目标线数据列表
     *
     * @param targetEntryList 目标线数据集合
     */
    public void setTargetEntryList(List<ChartLine> targetEntryList) {
        this.targetEntryList = targetEntryList;
    }

    /**
     * 获取副图指标的最小值和最大值范围
     *
     * @return 副图最小值和最大值数组 [minValue, maxValue]
     */
    public float[] getSubMinMax() {
        // The array itself is returned, so writing into it changes this object's range. Its
        // initial value has min above max, meaning nothing has been folded in yet.
        return subMinMax;
    }

    /**
     * 设置副图指标的最小值和最大值范围
     *
     * @param subMinMax 副图最小值和最大值数组 [minValue, maxValue]
     */
    public void setSubMinMax(float[] subMinMax) {
        // Stored without copying or checks. Keep index 0 as the minimum and index 1 as the
        // maximum.
        this.subMinMax = subMinMax;
    }
}

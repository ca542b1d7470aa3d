/*
 * Bar data set whose exact-X lookup never asks the library for an X beyond the last entry, so a
 * query past the right edge finds the final bar instead of nothing.
 */
package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.talvidor.financechats.util.ListUtils;

import java.util.List;

/**
 * 限制X轴查询范围的柱状图数据集
 *
 * 重写了c_方法，防止X轴超出实际数据范围
 */
public class ClampedBarDataSet extends BarDataSet {

    /**
     * 构造基于柱状图数据点的数据集
     *
     * @param yVals 数据点列表
     * @param label 数据集标签
     */
    public ClampedBarDataSet(List<? extends BarEntry> yVals, String label) {
        super((List<BarEntry>)yVals, label);
    }

    @Override
    public List<BarEntry> getEntriesForXValue(float xValue) {
        // 如果数据为空，返回null
        if (ListUtils.isEmpty(mValues)) {
            // Null, not an empty list, when there is no data, so callers must check before
            // iterating.
            return null;
        }

        // 比较传入的X轴值和最大可用X值，取较小值
        return super.getEntriesForXValue(Math.min(xValue, mValues.get(mValues.size() - 1).getX()));
    }

}

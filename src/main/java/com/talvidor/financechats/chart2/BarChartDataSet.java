package com.talvidor.financechats.chart2;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;

import java.util.List;

/**
 * 条形图数据集
 *
 * 只在指定的X范围内计算Y轴极值
 */
public class BarChartDataSet extends BarDataSet {

    /**
     * 构造函数
     *
     * @param yVals 数据点列表
     * @param label 数据集标签
     */
    public BarChartDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * 计算指定范围内的最大最小值
     *
     * 根据X轴的范围(fromX, toX)，计算该范围内数据点的Y轴最大最小值。
     *
     * @param fromX X轴起始位置
     * @param toX X轴结束位置
     *
     * @apiNote 计算结果会更新t(最大值)和u(最小值)字段
     */
    @Override
    public void calcMinMaxY(float fromX, float toX) {
        // On null or empty data, t and u keep their previous values.
        if (mValues == null || mValues.isEmpty()) {
            return;
        }

        // If the loop below runs no iterations, t stays -Float.MAX_VALUE and u stays
        // Float.MAX_VALUE.
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;

        // The start is looked up with Rounding.DOWN and the end with Rounding.UP.
        int startFrom = getEntryIndex(fromX, Float.NaN, DataSet.Rounding.DOWN);
        int endTo = getEntryIndex(toX, Float.NaN, DataSet.Rounding.UP);

        // The cast requires every stored entry to be a BarEntry.
        for (int i = startFrom; i <= endTo; i++) {
            // only recalculate y
            calcMinMaxY((BarEntry) mValues.get(i));
        }
    }
}

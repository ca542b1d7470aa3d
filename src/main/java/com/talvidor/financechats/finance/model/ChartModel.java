package com.talvidor.financechats.finance.model;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 财务融合图数据: the bars and lines of a finance chart, one list per series, with their colours,
 * the x labels and the axis layout.
 */
public class ChartModel {
    public List<String> xLabels;
    // x 轴最大值与左轴标签数
    public float xMaximum;
    public int yLabelCount;

    public List<List<BarEntry>> barDatas;
    public List<Integer> barColors;
    // 每个柱状序列的颜色组, 非空时按序列下标取
    public List<List<Integer>> barColorsV2 = new ArrayList<>();
    public List<Integer> barEndColors;
    public float barTextSize;
    public List<BarEntry> barLabelList;

    public List<List<Entry>> lineDatas;
    public List<Integer> lineColors;
    public List<Integer> lineHoleColors;
    public List<Integer> lineHoleBordColors;
    public List<Entry> lineLabelDataList;
    // 只有一条曲线时画在右轴
    public boolean isHasLineOne;
    public boolean isHasNegValue;
}

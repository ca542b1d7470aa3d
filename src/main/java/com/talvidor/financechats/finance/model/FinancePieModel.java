package com.talvidor.financechats.finance.model;

import java.util.List;

/**
 * 财务饼图数据: the slices of a pie chart and the colour of their value lines.
 */
public class FinancePieModel {
    public List<PieItem> datas;
    public int valueLineColor;

    public static class PieItem {
        public float value;
        public String label;
        public int color;
    }
}

package com.talvidor.commonmodule.views.piechartwithledge;

import java.util.List;

/**
 * What a PieChartWithLegdeView shows: one slice per name, with its value, legend label and colour
 * at the same index, and the text in the ring's centre.
 */
public class PieChartData {
    public List<String> names;
    public List<Float> values;
    /**
     * The legend's value texts; null when the legend shows each slice's share of the total.
     */
    public List<String> labels;
    public List<Integer> colors;
    public String centerStr;
}

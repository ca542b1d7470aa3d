package com.talvidor.commonmodule.views.piechartwithledge;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds PieChartData from the parallel lists its callers collect: names, values, optional legend
 * texts and colours. Null when there is no name or no value, so nothing is drawn.
 */
public class PieChartDataFactory {

    public static PieChartData create(List<String> names, List<? extends Number> values, List<Integer> colors) {
        return create(names, values, (List<String>) null, colors);
    }

    public static PieChartData create(List<String> names, List<? extends Number> values, List<Integer> colors, String centerStr) {
        PieChartData data = create(names, values, (List<String>) null, colors);
        if (data != null) {
            data.centerStr = centerStr;
        }
        return data;
    }

    public static PieChartData create(List<String> names, List<? extends Number> values, List<String> labels, List<Integer> colors) {
        if (names == null || names.isEmpty() || values == null || values.isEmpty()) {
            return null;
        }
        PieChartData data = new PieChartData();
        data.names = names;
        data.values = new ArrayList<>();
        for (Number value : values) {
            data.values.add(value == null ? 0f : value.floatValue());
        }
        data.labels = labels;
        data.colors = colors == null ? new ArrayList<>() : colors;
        return data;
    }
}

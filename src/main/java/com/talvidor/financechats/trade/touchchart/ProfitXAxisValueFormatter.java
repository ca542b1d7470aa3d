package com.talvidor.financechats.trade.touchchart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.talvidor.financechats.trade.data.TradeChartData;
import com.talvidor.financechats.trade.model.ChartLabelPoint;
import com.talvidor.financechats.trade.model.ChartPoint;
import com.talvidor.financechats.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * X labels of the profit line charts. The x value of a point is its position in the entry list, so
 * the label is the date (or period text) that the entry at that position carries as its data.
 */
public class ProfitXAxisValueFormatter implements IAxisValueFormatter {
    private List<Entry> entries = new ArrayList<>();

    /**
     * Takes the same list as the chart's data set, so label lookups match entry positions.
     */
    public void setEntries(List<Entry> entries) {
        this.entries = entries == null ? new ArrayList<Entry>() : entries;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = Math.round(value);
        if (index < 0 || index >= entries.size()) {
            return "";
        }
        return getLabel(entries.get(index).getData());
    }

    /**
     * The text a point's data stands for: the date of a cumulative P/L point, the own label of a
     * labelled point, else its date.
     */
    public static String getLabel(Object data) {
        if (data instanceof TradeChartData) {
            String date = ((TradeChartData) data).date;
            return date == null ? "" : date;
        }
        if (data instanceof ChartLabelPoint && ((ChartLabelPoint) data).label != null) {
            return ((ChartLabelPoint) data).label;
        }
        if (data instanceof ChartPoint && ((ChartPoint) data).date != null) {
            return DateUtils2.getInstance().formatIsoDate(((ChartPoint) data).date);
        }
        if (data instanceof String) {
            return (String) data;
        }
        return "";
    }
}

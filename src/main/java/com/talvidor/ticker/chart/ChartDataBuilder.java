package com.talvidor.ticker.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.finance.model.ChartModel;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the finance tab's chart items into the model FinanceCombinedChartViewV2 draws: one entry
 * per item at x = its position, the items' labels under the x axis. Colours follow the report
 * tab's charts: first bars cg006, second bars fz013, the yoy line fz008 with a white ring.
 */
public class ChartDataBuilder {

    /**
     * The values as bars (first and, where shown, second value) with the yoy as a line.
     */
    public static ChartModel buildBarData(Context context, List<ChartBarItem> items) {
        ChartModel model = newModel(items);
        model.barDatas = new ArrayList<>();
        model.barColors = new ArrayList<>();
        if (anyShown(items, 0)) {
            model.barDatas.add(barEntries(items, 0));
            model.barColors.add(ThemeUtils.resolveThemeColor(context, R.attr.cg006));
        }
        if (anyShown(items, 1)) {
            model.barDatas.add(barEntries(items, 1));
            model.barColors.add(ThemeUtils.resolveThemeColor(context, R.attr.fz013));
        }
        addYoyLine(context, model, items);
        return model;
    }

    /**
     * The first value drawn as a line instead of bars (the first line sits on the right axis and
     * is filled), with the yoy as a second line.
     */
    public static ChartModel buildLineData(Context context, List<ChartBarItem> items) {
        ChartModel model = newModel(items);
        model.lineDatas = new ArrayList<>();
        model.lineColors = new ArrayList<>();
        model.lineHoleColors = new ArrayList<>();
        model.lineHoleBordColors = new ArrayList<>();
        if (anyShown(items, 0)) {
            int color = ThemeUtils.resolveThemeColor(context, R.attr.cg006);
            List<Entry> values = new ArrayList<>();
            for (BarEntry entry : barEntries(items, 0)) {
                values.add(new Entry(entry.getX(), entry.getY()));
            }
            model.lineDatas.add(values);
            model.lineColors.add(color);
            model.lineHoleColors.add(color);
            model.lineHoleBordColors.add(Color.WHITE);
        }
        addYoyLine(context, model, items);
        return model;
    }

    private static ChartModel newModel(List<ChartBarItem> items) {
        ChartModel model = new ChartModel();
        model.xLabels = new ArrayList<>();
        int size = items == null ? 0 : items.size();
        for (int i = 0; i < size; i++) {
            ChartBarItem item = items.get(i);
            model.xLabels.add(item == null || item.mLabel == null ? "" : item.mLabel);
        }
        model.xMaximum = Math.max(size - 1, 0);
        return model;
    }

    private static void addYoyLine(Context context, ChartModel model, List<ChartBarItem> items) {
        if (!anyShown(items, 2)) {
            return;
        }
        if (model.lineDatas == null) {
            model.lineDatas = new ArrayList<>();
            model.lineColors = new ArrayList<>();
            model.lineHoleColors = new ArrayList<>();
            model.lineHoleBordColors = new ArrayList<>();
        }
        int color = ThemeUtils.resolveThemeColor(context, R.attr.fz008);
        List<Entry> yoy = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ChartBarItem item = items.get(i);
            yoy.add(new Entry(i, valueOf(item, 2)));
        }
        model.lineDatas.add(yoy);
        model.lineColors.add(color);
        model.lineHoleColors.add(color);
        model.lineHoleBordColors.add(Color.WHITE);
    }

    private static List<BarEntry> barEntries(List<ChartBarItem> items, int which) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            entries.add(new BarEntry(i, valueOf(items.get(i), which)));
        }
        return entries;
    }

    /**
     * Whether any item shows the series: 0 first bars, 1 second bars, 2 the yoy line.
     */
    private static boolean anyShown(List<ChartBarItem> items, int which) {
        if (items == null) {
            return false;
        }
        for (ChartBarItem item : items) {
            if (item != null && isShown(item, which)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShown(ChartBarItem item, int which) {
        switch (which) {
            case 0:
                return item.showBarOne;
            case 1:
                return item.showBarTwo;
            default:
                return item.showLine;
        }
    }

    /**
     * A missing value, or one the item does not show, is NaN, so nothing is drawn at that x.
     */
    private static float valueOf(ChartBarItem item, int which) {
        if (item == null || !isShown(item, which)) {
            return Float.NaN;
        }
        Float value = which == 0 ? item.mBarDataOne : which == 1 ? item.mBarDataTwo : item.mLineData;
        return value == null ? Float.NaN : value;
    }
}

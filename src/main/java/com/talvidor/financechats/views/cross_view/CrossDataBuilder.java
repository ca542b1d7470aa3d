/*
 * Turns a touch on a trade or profit chart into a DrawItem. The touch is first converted to a
 * chart x on the main data set's axis, and that set's nearest entry fixes the x. Every non-empty
 * set is then read at that same x, giving one CrossPoint each with its pixel position, colours and
 * formatted text. Rate lines add a percent row each to the float label, and the main entry's
 * ProfitPoint or TradeChartData payload adds amount and yield rows after them. All methods are
 * static and keep no state; null comes back for a null touch or chart, missing data, or an empty
 * main set.
 */
package com.talvidor.financechats.views.cross_view;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.talvidor.financechats.common.TradeLabelBean;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.trade.bean.ProfitPoint;
import com.talvidor.financechats.trade.data.TradeChartData;
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the cross of the trade and profit charts (a DrawItem) for a touch point: the entry of
 * each data set nearest to the touch, with its pixel position and value, the label of the point
 * and the value rows the float label shows.
 */
public class CrossDataBuilder {

    /**
     * Only static builders are used, so no instance is ever made.
     */
    private CrossDataBuilder() {
    }

    /**
     * Same as the full build with set 0 as the main set and values shown unchanged; the
     * highlighted flag keeps its default.
     */
    public static DrawItem build(Point touch, BarLineChartBase<?> chart) {
        return build(touch, chart, 0, null);
    }

    /**
     * @param fromClick kept on the cross as its highlighted flag (a tap picked the point)
     */
    public static DrawItem build(Point touch, BarLineChartBase<?> chart, boolean fromClick) {
        DrawItem item = build(touch, chart, 0, null);
        // The build can return null, so the flag is only set on a cross that exists.
        if (item != null) {
            item.highlighted = fromClick;
        }
        return item;
    }

    /**
     * @param mainIndex   the data set whose entry gives the cross its position and label (the
     *                    first one when out of range)
     * @param transformer maps the value found to the value shown; null shows it as it is
     */
    public static DrawItem build(Point touch, BarLineChartBase<?> chart, int mainIndex, CrossTransformer transformer) {
        if (touch == null || chart == null) return null;
        BarLineScatterCandleBubbleData<?> data = chart.getData();
        if (data == null || data.getDataSetCount() == 0) return null;
        List<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>> sets = data.getDataSets();
        // An out-of-range index, for example 5 with three sets, falls back to set 0 instead of
        // failing.
        if (mainIndex < 0 || mainIndex >= sets.size()) {
            mainIndex = 0;
        }
        IBarLineScatterCandleBubbleDataSet<? extends Entry> mainSet = sets.get(mainIndex);
        if (mainSet.getEntryCount() == 0) return null;
        YAxis.AxisDependency dependency = mainSet.getAxisDependency();
        // The pixel is read on the main set's own axis, so a set on the right axis is matched
        // where it is drawn; only x is kept, and the pooled MPPointD is returned at once.
        MPPointD touchValue = chart.getValuesByTouchPoint(touch.x, touch.y, dependency);
        float xValue = (float) touchValue.x;
        MPPointD.recycleInstance(touchValue);

        DrawItem item = new DrawItem();
        item.points = new ArrayList<>();
        item.tradeItems = new ArrayList<>();
        // CLOSEST rounding with NaN as the y picks the entry whose x is nearest, whatever its y.
        Entry mainEntry = mainSet.getEntryForXValue(xValue, Float.NaN, DataSet.Rounding.CLOSEST);
        for (int i = 0; i < sets.size(); i++) {
            IBarLineScatterCandleBubbleDataSet<? extends Entry> set = sets.get(i);
            if (set.getEntryCount() == 0) continue;
            // Every set is read at the main entry's x, so the points stand on one vertical line.
            Entry entry = set.getEntryForXValue(mainEntry.getX(), Float.NaN, DataSet.Rounding.CLOSEST);
            if (entry == null) continue;
            // Each set maps to pixels through its own axis transformer, so points on the left and
            // right axes land where their lines are drawn.
            MPPointD pixel = chart.getTransformer(set.getAxisDependency()).getPixelForValues(entry.getX(), entry.getY());
            float value = entry.getY();
            if (transformer != null) {
                // The transformer sees the entry's x and y but only its y is used; a null result
                // keeps the raw y.
                MPPointD shown = transformer.transform(MPPointD.getInstance(entry.getX(), entry.getY()));
                if (shown != null) value = (float) shown.y;
            }
            DrawItem.CrossPoint point = new DrawItem.CrossPoint();
            point.position = new PointF((float) pixel.x, (float) pixel.y);
            point.value = value;
            // Zero counts as upward: 0 gives 1, -0.5 gives -1.
            point.direction = value >= 0 ? 1 : -1;
            point.fillColor = set.getColor();
            // Keeps the set's RGB with alpha 0x80, so 0xFF2196F3 becomes 0x802196F3, a
            // half-transparent ring.
            point.strokeColor = (set.getColor() & 0x00FFFFFF) | 0x80000000;
            point.text = formatValue(entry.getData(), value);
            item.points.add(point);
            // Only the main set fills position, colour and entry; if it had no entry at this x
            // they stay null and the cross is dropped below.
            if (i == mainIndex) {
                item.position = new PointF((float) pixel.x, (float) pixel.y);
                item.color = set.getColor();
                item.entry = entry;
            }
            if (!(entry.getData() instanceof ProfitPoint) && !(entry.getData() instanceof TradeChartData)) {
                // A rate line: one row per line, the first the account's, the others compared ones.
                item.tradeItems.add(labelOf(NumberFormatUtils.formatPercent(value),
                        i == mainIndex ? TradeLabelBean.TYPE_PROFIT_RATE : TradeLabelBean.TYPE_INDEX_RATE, set.getColor()));
            }
            // Recycled only after its coordinates were copied into the PointF.
            MPPointD.recycleInstance(pixel);
        }
        if (item.entry == null) return null;
        item.label = ProfitXAxisValueFormatter.getLabel(item.entry.getData());
        // Profit rows come after the rate rows, and are taken from the main entry's payload only.
        addProfitItems(item.tradeItems, item.entry.getData());
        return item;
    }

    private static void addProfitItems(List<TradeLabelBean> items, Object data) {
        // A ProfitPoint gives one amount row, a TradeChartData gives total then realized profit
        // rows; either adds a rate row only when its yield rate text is non-empty.
        if (data instanceof ProfitPoint) {
            ProfitPoint point = (ProfitPoint) data;
            items.add(labelOf(amountText(point.value, point.currencyCode), TradeLabelBean.TYPE_PROFIT_VALUE, changeColor(point.value)));
            if (!TextUtils.isEmpty(point.yieldRate)) {
                items.add(labelOf(NumberFormatUtils.formatPercent(point.yieldRate), TradeLabelBean.TYPE_PROFIT_RATE,
                        changeColor(ChartValueParser.parseDouble(point.yieldRate))));
            }
        } else if (data instanceof TradeChartData) {
            TradeChartData point = (TradeChartData) data;
            items.add(labelOf(amountText(point.profitLoss, point.currency), TradeLabelBean.TYPE_PROFIT_VALUE, changeColor(point.profitLoss)));
            items.add(labelOf(amountText(point.realizedProfitLoss, point.currency), TradeLabelBean.TYPE_PROFIT_VALUE,
                    changeColor(point.realizedProfitLoss)));
            if (!TextUtils.isEmpty(point.yieldRate)) {
                items.add(labelOf(NumberFormatUtils.formatPercent(point.yieldRate), TradeLabelBean.TYPE_PROFIT_RATE,
                        changeColor(ChartValueParser.parseDouble(point.yieldRate))));
            }
        }
    }

    /**
     * Profit and trade payloads show an amount in their currency; any other payload shows the
     * value as a percent.
     */
    private static String formatValue(Object data, float value) {
        if (data instanceof ProfitPoint) {
            return amountText(value, ((ProfitPoint) data).currencyCode);
        }
        if (data instanceof TradeChartData) {
            return amountText(value, ((TradeChartData) data).currency);
        }
        return NumberFormatUtils.formatPercent(value);
    }

    private static String amountText(double value, String currency) {
        // Two decimals via formatChange; the currency follows after a space only when it is
        // non-empty.
        String text = NumberFormatUtils.formatChange(value, 2);
        return TextUtils.isEmpty(currency) ? text : text + " " + currency;
    }

    private static int changeColor(double value) {
        ChartSettings settings = ChartSettings.getInstance();
        // Rise colour above zero, fall colour below, grey for exactly zero.
        return value > 0 ? settings.getRiseColor() : value < 0 ? settings.getFallColor() : Color.GRAY;
    }

    private static TradeLabelBean labelOf(String text, int type, int color) {
        TradeLabelBean bean = new TradeLabelBean();
        bean.showLabelValue = text;
        bean.showType = type;
        bean.labelColor = color;
        return bean;
    }
}

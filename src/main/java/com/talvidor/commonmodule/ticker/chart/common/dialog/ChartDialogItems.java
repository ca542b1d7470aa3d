/*
 * Builds the ordered option lists that chart dialogs and menus show, each entry pairing a numeric
 * id with a localized label and, for menu entries, a drawable. Menu lists are assembled from
 * TickerKey capability checks, so the same ids, labels and icons show up in several lists under
 * different conditions. Indicator lists are read from the ChartConfigManager singleton and labeled
 * through ChartTipHelper.getTip, so their content follows that shared configuration. Every method
 * returns a new ArrayList on each call, so callers may change the result without touching later
 * calls. The three drawing sub-lists together hold exactly the ids 101 to 117 that the full
 * drawing-tool list holds, with no id repeated across them.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog;

import android.content.Context;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.model.ChartMenuItem;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartConfigManager;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartTipHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.ticker.analytics.AnalyticsSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static factory methods and no state of its own; the order of add calls in each method
 * is the order the entries appear in.
 */
public class ChartDialogItems {

    /**
     * Lists the menu for a stock chart: capability-gated entries first, then ids 37 and 38, which
     * are appended on every non-null key. This yields between two and seven items.
     */
    public static List<ChartMenuItem> getStockMenuItems(TickerKey tickerKey, Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        // A null key yields an empty list without reading context, so a null context is tolerated
        // only in this case.
        if (tickerKey == null) {
            return items;
        }

        if (tickerKey.isSupportCyq()) {
            items.add(new ChartMenuItem(33, context.getString(R.string.GGXQ_Chart_311_1011), com.talvidor.resource.R.drawable.ic_chips_16_16, -1));
        }

        // Unlike getChartMenuItems, this list adds id 41 from the analytics check alone, with no
        // index condition.
        if (AnalyticsSupport.isAnalyticsSupported(tickerKey)) {
            items.add(new ChartMenuItem(41, context.getString(R.string.TC_Tech_Indicator_1007), com.talvidor.resource.R.drawable.ic_indicator_signals_24, -1));
        }

        // HK warrants of any type and options both lose ids 34 and 35 here.
        if (!tickerKey.isHkWarrantAllType() && !tickerKey.isOption()) {
            items.add(new ChartMenuItem(34, context.getString(R.string.GGXQ_Chart_311_1003), com.talvidor.resource.R.drawable.ic_vs_1_16___16, -1));
            items.add(new ChartMenuItem(35, context.getString(R.string.GGXQ_Chart_311_1005), com.talvidor.resource.R.drawable.ic_double_picture_1_16_16, -1));
        }
        if (isReviewSupported(tickerKey)) {
            items.add(new ChartMenuItem(36, context.getString(R.string.GGXQ_Chart_311_1004), com.talvidor.resource.R.drawable.ic_review__1_16_16, -1));
        }

        // Placed after all conditional entries so that ids 37 and 38 always close the list.
        items.add(new ChartMenuItem(37, context.getString(R.string.GGXQ_Chart_311_1006), com.talvidor.resource.R.drawable.ic_screenshot_1_16_16, -1));
        items.add(new ChartMenuItem(38, context.getString(R.string.GGXQ_Chart_311_1007), com.talvidor.resource.R.drawable.ic_setting_1_16_16, -1));

        return items;
    }

    /**
     * Lists the chart-area menu; isIndex and hasExtra choose among the leading entries, and option
     * keys take a short fixed path. tickerKey is dereferenced at once, so it must not be null
     * here, unlike getStockMenuItems.
     */
    public static List<ChartMenuItem> getChartMenuItems(TickerKey tickerKey, boolean isIndex, boolean hasExtra, Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        // Options get only ids 32, 37 and 38 and return early, so the option test in the later
        // warrant/option check is always false by the time it runs.
        if (tickerKey.isOption()) {
            items.add(new ChartMenuItem(32, context.getString(R.string.GGXQ_Chart_311_1012), com.talvidor.resource.R.drawable.ic_layer_16_16, -1));
            items.add(new ChartMenuItem(37, context.getString(R.string.GGXQ_Chart_311_1006), com.talvidor.resource.R.drawable.ic_screenshot_1_16_16, -1));
            items.add(new ChartMenuItem(38, context.getString(R.string.GGXQ_Chart_311_1007), com.talvidor.resource.R.drawable.ic_setting_1_16_16, -1));
            return items;
        }
        // Ids 39 and 31 never appear together: 39 needs isIndex plus hasExtra, and 31 needs not
        // isIndex. For example, isIndex false gives 31 whatever hasExtra is, while isIndex true
        // with hasExtra false gives neither.
        if (isIndex && hasExtra) {
            items.add(new ChartMenuItem(39, context.getString(R.string.GGXQ_Chart_311_2032), com.talvidor.resource.R.drawable.ic_chart_line, -1));
        }
        if (!isIndex) {
            items.add(new ChartMenuItem(31, context.getString(R.string.GGXQ_Chart_311_1010), com.talvidor.resource.R.drawable.ic_index_16_16, -1));
        }
        // Id 32 is added for every non-option key, index or not.
        items.add(new ChartMenuItem(32, context.getString(R.string.GGXQ_Chart_311_1012), com.talvidor.resource.R.drawable.ic_layer_16_16, -1));

        if (tickerKey.isSupportCyq()) {
            items.add(new ChartMenuItem(33, context.getString(R.string.GGXQ_Chart_311_1011), com.talvidor.resource.R.drawable.ic_chips_16_16, -1));
        }

        // Here id 41 also requires isIndex, so a non-index key never gets it from this method even
        // when analytics support it.
        if (isIndex && AnalyticsSupport.isAnalyticsSupported(tickerKey)) {
            items.add(new ChartMenuItem(41, context.getString(R.string.TC_Tech_Indicator_1007), com.talvidor.resource.R.drawable.ic_indicator_signals_24, -1));
        }

        if (!tickerKey.isHkWarrantAllType() && !tickerKey.isOption()) {
            items.add(new ChartMenuItem(34, context.getString(R.string.GGXQ_Chart_311_1003), com.talvidor.resource.R.drawable.ic_vs_1_16___16, -1));
            items.add(new ChartMenuItem(35, context.getString(R.string.GGXQ_Chart_311_1005), com.talvidor.resource.R.drawable.ic_double_picture_1_16_16, -1));
        }
        if (isReviewSupported(tickerKey)) {
            items.add(new ChartMenuItem(36, context.getString(R.string.GGXQ_Chart_311_1004), com.talvidor.resource.R.drawable.ic_review__1_16_16, -1));
        }

        items.add(new ChartMenuItem(37, context.getString(R.string.GGXQ_Chart_311_1006), com.talvidor.resource.R.drawable.ic_screenshot_1_16_16, -1));
        items.add(new ChartMenuItem(38, context.getString(R.string.GGXQ_Chart_311_1007), com.talvidor.resource.R.drawable.ic_setting_1_16_16, -1));
        return items;
    }

    /**
     * Returns true only for region id 2 or 6 combined with a stock or ETF key; a null key gives
     * false rather than throwing.
     */
    private static boolean isReviewSupported(TickerKey tickerKey) {
        return tickerKey != null && (tickerKey.getRegionId() == 2 || tickerKey.getRegionId() == 6) && (tickerKey.isStock() || tickerKey.isETF());
    }

    /**
     * Lays out one flat list: the main ids first, one divider entry, then the sub ids, all for the
     * same isMainChart flag. With 3 main ids and 2 sub ids the result has 6 entries and the
     * divider at index 3, i.e. at the size of the main list.
     */
    public static List<IndicatorConfig> getIndicatorOptions(boolean isMainChart) {
        List<IndicatorConfig> items = new ArrayList<>();
        List<Integer> mainIndicatorIds = ChartConfigManager.getInstance().getMainIndicatorIds(isMainChart);
        List<Integer> subIndicatorIds = ChartConfigManager.getInstance().getSubIndicatorIds(isMainChart);

        // Each label comes from ChartTipHelper.getTip(id) rather than from a Context, so this
        // method needs none.
        for (int id : mainIndicatorIds) {
            String name = ChartTipHelper.getTip(id);
            items.add(new IndicatorConfig(id, name));
        }

        // divider row between main and sub indicators
        IndicatorConfig divider = new IndicatorConfig();
        // The divider is built with the no-argument constructor and marked only by viewType 1, so
        // a renderer must check viewType before reading id or name.
        divider.viewType = 1;
        items.add(divider);

        // Sub entries follow the divider in the order getSubIndicatorIds returns them, with no
        // sorting or de-duplication.
        for (int id : subIndicatorIds) {
            String name = ChartTipHelper.getTip(id);
            items.add(new IndicatorConfig(id, name));
        }

        return items;
    }

    /**
     * Fills the list from getMainIndicatorIds, not from the sub ids, and adds no divider.
     */
    public static List<IndicatorConfig> getSubIndicatorOptions(boolean isMainChart) {
        List<IndicatorConfig> items = new ArrayList<>();
        List<Integer> mainIndicatorIds = ChartConfigManager.getInstance().getMainIndicatorIds(isMainChart);

        // This runs after the id list has already been read, so it cannot change which ids that
        // call returned.
        ChartConfigManager.ensureSubIndicatorsLoaded();

        for (int id : mainIndicatorIds) {
            String name = ChartTipHelper.getTip(id);
            items.add(new IndicatorConfig(id, name));
        }

        return items;
    }

    /**
     * Returns time-interval entries in a fixed display order that is not numeric: 9 base entries,
     * then 2 more unless isGPT, then 304 if hasPreAfter. For example isGPT false with hasPreAfter
     * true gives 12 entries, and isGPT true gives 9 whatever hasPreAfter is.
     */
    public static List<IndicatorConfig> getTimeIntervalOptions(Context context, boolean hasPreAfter, boolean isGPT) {
        // A null context falls back to the application context from BaseApplication.instance, so
        // callers without an Activity can still get labels.
        if (context == null) {
            context = BaseApplication.instance.getApplicationContext();
        }
        List<IndicatorConfig> items = new ArrayList<>();
        items.add(new IndicatorConfig(311, context.getString(R.string.Time_Intervals_List_1023)));
        items.add(new IndicatorConfig(318, context.getString(R.string.Stock_Chart_Indct_1203)));
        items.add(new IndicatorConfig(319, context.getString(R.string.Stock_Chart_Indct_1206)));
        items.add(new IndicatorConfig(312, context.getString(R.string.Time_Intervals_List_1003)));
        items.add(new IndicatorConfig(320, context.getString(R.string.Stock_Chart_Indct_1200)));
        items.add(new IndicatorConfig(313, context.getString(R.string.Time_Intervals_List_1005)));
        items.add(new IndicatorConfig(321, context.getString(R.string.Stock_Chart_Indct_1204)));
        items.add(new IndicatorConfig(314, context.getString(R.string.Time_Intervals_List_1006)));
        items.add(new IndicatorConfig(315, context.getString(R.string.Stock_Chart_Indct_1209)));
        // The early return makes isGPT override hasPreAfter, so 304 is never added on this path.
        if (isGPT) {
            return items;
        }
        items.add(new IndicatorConfig(316, context.getString(R.string.Stock_Chart_Indct_1201)));
        items.add(new IndicatorConfig(317, context.getString(R.string.Stock_Chart_Indct_1205)));
        // Id 304 is appended last, after 316 and 317, so it sits at index 11 when present.
        if (hasPreAfter) {
            items.add(new IndicatorConfig(304, context.getString(R.string.Stock_Chart_Indct_1212)));
        }
        return items;
    }

    /**
     * Three fixed entries in the order 103, 101, 104; context must not be null because there is no
     * fallback here.
     */
    public static List<IndicatorConfig> getSyChartOptions(Context context) {
        List<IndicatorConfig> items = new ArrayList<>();
        items.add(new IndicatorConfig(103, context.getString(R.string.GGXQ_SY_Chart_241_1020)));
        items.add(new IndicatorConfig(101, context.getString(R.string.GGXQ_SY_Chart_241_1001)));
        items.add(new IndicatorConfig(104, context.getString(R.string.GGXQ_SY_Chart_241_1021)));
        return items;
    }

    /**
     * Mirrors getSubIndicatorOptions but reads getSubIndicatorIds(isSelect) and calls the mode
     * loader instead of the sub loader.
     */
    public static List<IndicatorConfig> getModeIndicatorOptions(boolean isSelect) {
        List<IndicatorConfig> items = new ArrayList<>();
        List<Integer> subIndicatorIds = ChartConfigManager.getInstance().getSubIndicatorIds(isSelect);

        // Like the loader call in getSubIndicatorOptions, this runs after the id list was fetched.
        ChartConfigManager.ensureModeIndicatorsLoaded();

        for (int id : subIndicatorIds) {
            String name = ChartTipHelper.getTip(id);
            items.add(new IndicatorConfig(id, name));
        }

        return items;
    }

    /**
     * Returns the full drawing-tool list of 17 entries, each id from 101 to 117 exactly once, in
     * display order rather than numeric order.
     */
    public static List<ChartMenuItem> getDrawingToolItems(Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        items.add(new ChartMenuItem(103, context.getString(R.string.GGXQ_Chart_312_1025), com.talvidor.resource.R.drawable.ic_trend_line_24_24, -1));
        items.add(new ChartMenuItem(101, context.getString(R.string.GGXQ_Chart_312_1026), com.talvidor.resource.R.drawable.ic_horizontal_line_24_24, -1));
        items.add(new ChartMenuItem(102, context.getString(R.string.GGXQ_Chart_312_1027), com.talvidor.resource.R.drawable.ic_vertical_line_24_24, -1));
        items.add(new ChartMenuItem(106, context.getString(R.string.GGXQ_Chart_312_1028), com.talvidor.resource.R.drawable.ic_ray_24_24, -1));
        items.add(new ChartMenuItem(105, context.getString(R.string.GGXQ_Chart_312_1029), com.talvidor.resource.R.drawable.ic_extended_24_24, -1));
        items.add(new ChartMenuItem(107, context.getString(R.string.GGXQ_Chart_312_1005), com.talvidor.resource.R.drawable.ic_parallel_24_24, -1));
        items.add(new ChartMenuItem(104, context.getString(R.string.GGXQ_Chart_312_1009), com.talvidor.resource.R.drawable.ic_polyline_24_24, -1));
        items.add(new ChartMenuItem(108, context.getString(R.string.GGXQ_Chart_312_1014), com.talvidor.resource.R.drawable.ic_fibonacci_retracement_24_24, -1));
        items.add(new ChartMenuItem(109, context.getString(R.string.GGXQ_Chart_312_1017), com.talvidor.resource.R.drawable.ic_fibonacci_extension_24_24, -1));
        items.add(new ChartMenuItem(110, context.getString(R.string.GGXQ_Chart_312_1021), com.talvidor.resource.R.drawable.ic_fibonacci_time_zone_24_24, -1));
        items.add(new ChartMenuItem(113, context.getString(R.string.Measure_CL_RS_1001), com.talvidor.resource.R.drawable.ic_measure_24_24_new, -1));
        items.add(new ChartMenuItem(111, context.getString(R.string.GGXQ_Chart_312_1030), com.talvidor.resource.R.drawable.ic_rectangle_24_24, -1));
        items.add(new ChartMenuItem(112, context.getString(R.string.GGXQ_Chart_312_1031), com.talvidor.resource.R.drawable.ic_text_24_24, -1));
        items.add(new ChartMenuItem(117, context.getString(R.string.Chart_Draw_Linex_1003), com.talvidor.resource.R.drawable.ic_paint_note_24, -1));
        items.add(new ChartMenuItem(114, context.getString(R.string.Chart_Draw_Linex_1002), com.talvidor.resource.R.drawable.ic_paint_free_draw_24_24, -1));
        items.add(new ChartMenuItem(116, context.getString(R.string.Chart_Draw_Linex_1001), com.talvidor.resource.R.drawable.ic_paint_horizontal_ray_24_24, -1));
        items.add(new ChartMenuItem(115, context.getString(R.string.Chart_Draw_Linex_1004), com.talvidor.resource.R.drawable.ic_paint_image_label_24_24, -1));

        return items;
    }

    /**
     * Six of the full list's entries (103, 101, 102, 105, 116, 106), each keeping the same label
     * and icon it has in getDrawingToolItems.
     */
    public static List<ChartMenuItem> getDrawingLineItems(Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        items.add(new ChartMenuItem(103, context.getString(R.string.GGXQ_Chart_312_1025), com.talvidor.resource.R.drawable.ic_trend_line_24_24, -1));
        items.add(new ChartMenuItem(101, context.getString(R.string.GGXQ_Chart_312_1026), com.talvidor.resource.R.drawable.ic_horizontal_line_24_24, -1));
        items.add(new ChartMenuItem(102, context.getString(R.string.GGXQ_Chart_312_1027), com.talvidor.resource.R.drawable.ic_vertical_line_24_24, -1));
        items.add(new ChartMenuItem(105, context.getString(R.string.GGXQ_Chart_312_1029), com.talvidor.resource.R.drawable.ic_extended_24_24, -1));
        items.add(new ChartMenuItem(116, context.getString(R.string.Chart_Draw_Linex_1001), com.talvidor.resource.R.drawable.ic_paint_horizontal_ray_24_24, -1));
        items.add(new ChartMenuItem(106, context.getString(R.string.GGXQ_Chart_312_1028), com.talvidor.resource.R.drawable.ic_ray_24_24, -1));

        return items;
    }

    /**
     * Five entries (107, 104, 108, 109, 110); none of these ids is in the line or shape sub-lists.
     */
    public static List<ChartMenuItem> getFibonacciItems(Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        items.add(new ChartMenuItem(107, context.getString(R.string.GGXQ_Chart_312_1005), com.talvidor.resource.R.drawable.ic_parallel_24_24, -1));
        items.add(new ChartMenuItem(104, context.getString(R.string.GGXQ_Chart_312_1009), com.talvidor.resource.R.drawable.ic_polyline_24_24, -1));
        items.add(new ChartMenuItem(108, context.getString(R.string.GGXQ_Chart_312_1014), com.talvidor.resource.R.drawable.ic_fibonacci_retracement_24_24, -1));
        items.add(new ChartMenuItem(109, context.getString(R.string.GGXQ_Chart_312_1017), com.talvidor.resource.R.drawable.ic_fibonacci_extension_24_24, -1));
        items.add(new ChartMenuItem(110, context.getString(R.string.GGXQ_Chart_312_1021), com.talvidor.resource.R.drawable.ic_fibonacci_time_zone_24_24, -1));

        return items;
    }

    /**
     * Six entries (113, 114, 117, 112, 115, 111); with the line and Fibonacci sub-lists this
     * covers all 17 drawing-tool ids, so a new tool added to the full list also needs a place in
     * one sub-list.
     */
    public static List<ChartMenuItem> getShapeItems(Context context) {
        List<ChartMenuItem> items = new ArrayList<>();
        items.add(new ChartMenuItem(113, context.getString(R.string.Measure_CL_RS_1001), com.talvidor.resource.R.drawable.ic_measure_24_24_new, -1));
        items.add(new ChartMenuItem(114, context.getString(R.string.Chart_Draw_Linex_1002), com.talvidor.resource.R.drawable.ic_paint_free_draw_24_24, -1));
        items.add(new ChartMenuItem(117, context.getString(R.string.Chart_Draw_Linex_1003), com.talvidor.resource.R.drawable.ic_paint_note_24, -1));
        items.add(new ChartMenuItem(112, context.getString(R.string.GGXQ_Chart_312_1031), com.talvidor.resource.R.drawable.ic_text_24_24, -1));
        items.add(new ChartMenuItem(115, context.getString(R.string.Chart_Draw_Linex_1004), com.talvidor.resource.R.drawable.ic_paint_image_label_24_24, -1));
        items.add(new ChartMenuItem(111, context.getString(R.string.GGXQ_Chart_312_1030), com.talvidor.resource.R.drawable.ic_rectangle_24_24, -1));

        return items;
    }
}

/*
 * Lists the chart styles a share chart can pick from. Each enum constant holds resource ids for
 * its label, normal icon, disabled icon and selected icon, plus a draw-type number. getChartStyles
 * builds a new array on every call holding all eight constants in declaration order, so a caller
 * may reorder or change its copy without affecting others. The constants keep only ids and
 * numbers; how they are shown and what a draw type does is left to callers.
 */
package com.talvidor.commonmodule.share.chart;

import com.talvidor.commonmodule.R;

/**
 * The chart styles the share chart offers, in the same order and with the same draw types as the
 * ticker chart's bottom bar. The constructor takes text, icon, draw type, disabled icon and
 * selected icon.
 */
public class ShareChartBottomPresenter {

    public static ChartStyleItem[] getChartStyles() {
        return new ChartStyleItem[] {ChartStyleItem.CHART_STYLE_LINE, ChartStyleItem.CHART_STYLE_MOUNTAIN,
                                     ChartStyleItem.CHART_STYLE_BASE_LINE, ChartStyleItem.CHART_STYLE_CANDLE,
                                     ChartStyleItem.CHART_STYLE_HOLO_CANDLE, ChartStyleItem.CHART_STYLE_CANDLE_AVG,
                                     ChartStyleItem.CHART_STYLE_ROOT, ChartStyleItem.CHART_STYLE_ROOT_COLOR,};
    }

    /**
     * Draw types are distinct across the eight constants, 501 to 508, but the declared order does
     * not follow them: CHART_STYLE_BASE_LINE is third yet carries 508, and CHART_STYLE_CANDLE_AVG
     * carries 507.
     */
    public enum ChartStyleItem {

        CHART_STYLE_LINE(R.string.GGXQ_Chart_Set_1022, R.drawable.ic_chart_line, 501,
                R.drawable.ic_chart_line_disable, R.drawable.ic_chart_line_nc401),
        CHART_STYLE_MOUNTAIN(R.string.GGXQ_Chart_Set_1015, R.drawable.ic_chart_area, 502,
                R.drawable.ic_chart_area_disable, R.drawable.ic_chart_area_nc401),
        CHART_STYLE_BASE_LINE(R.string.GGXQ_Chart_Set_1016, R.drawable.ic_chart_base_line, 508,
                R.drawable.ic_chart_base_line_disable, R.drawable.ic_chart_base_line_nc401),
        CHART_STYLE_CANDLE(R.string.GGXQ_Chart_Set_1018, R.drawable.ic_chart_candles, 503,
                R.drawable.ic_chart_candles_disable, R.drawable.ic_chart_candles_nc401),
        CHART_STYLE_HOLO_CANDLE(R.string.GGXQ_Chart_Set_1017, R.drawable.ic_chart_hollow_candles, 504,
                R.drawable.ic_chart_hollow_candles_disable, R.drawable.ic_chart_hollow_candles_nc401),
        CHART_STYLE_CANDLE_AVG(R.string.GGXQ_Chart_Set_1021, R.drawable.ic_chart_heikin_ashi, 507,
                R.drawable.ic_chart_heikin_ashi_disable, R.drawable.ic_chart_heikin_ashi_nc401),
        CHART_STYLE_ROOT(R.string.GGXQ_Chart_Set_1019, R.drawable.ic_chart_bars, 505,
                R.drawable.ic_chart_bars_disable, R.drawable.ic_chart_bars_nc401),
        CHART_STYLE_ROOT_COLOR(R.string.GGXQ_Chart_Set_1020, R.drawable.ic_chart_color_bars, 506,
                R.drawable.ic_chart_bars_disable, R.drawable.ic_chart_color_bars_nc401);

        /**
         * The number a caller matches this style by; unique per constant, so it can serve as a
         * lookup key.
         */
        public final int chart_draw_Type;
        public final int resId;
        public final int disableResId;
        public final int selectResId;
        public final int textResId;

        /**
         * Arguments come as text, icon, draw type, disabled icon, selected icon, while the fields
         * are named differently: icon goes to resId and text to textResId.
         */
        ChartStyleItem(int textId, int icon, int chartDrawType, int disableResId, int selectResId) {
            this.resId = icon;
            this.chart_draw_Type = chartDrawType;
            this.textResId = textId;
            this.disableResId = disableResId;
            this.selectResId = selectResId;
        }
    }
}

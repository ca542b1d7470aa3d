/*
 * Provides the US chart bottom bar's fixed lists and mappings: the chart style choices, the full
 * and sub chart type codes, and a period-to-index mapping that depends on a CN flag. ChartStyle
 * ties each style to a label, its icons and a draw type code. Every list method builds a new array
 * or list on each call, so callers may change what they get.
 */
package com.talvidor.ticker.chart.fullschart.presenter;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detailsub.view.UsChartDetailBottomView;

import java.util.ArrayList;
import java.util.List;

public class UsChartBottomPresenter extends BasePresenter<UsChartDetailBottomView> {
    private TickerKey settings;

    @Override
    public void attachView(UsChartDetailBottomView view) {
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    public void setSettings(TickerKey settings) {
        this.settings = settings;
    }

    public static ChartStyle[] getChartStyles() {
        // The order here is the display order, and it matches the order in
        // ChartStyle.getAllUsChartStyle.
        return new ChartStyle[] {ChartStyle.CHART_STYLE_LINE, ChartStyle.CHART_STYLE_MOUNTAIN,
                                 ChartStyle.CHART_STYLE_BASE_LINE, ChartStyle.CHART_STYLE_CANDLE,
                                 ChartStyle.CHART_STYLE_HOLO_CANDLE, ChartStyle.CHART_STYLE_CANDLE_AVG,
                                 ChartStyle.CHART_STYLE_ROOT, ChartStyle.CHART_STYLE_ROOT_COLOR,};
    }

    public static int[] getAllChartTypes() {
        // The same codes as getSubChartTypes, with 601 to 604 in front.
        return new int[] {601, 602, 603, 604,
                          311, 318, 319,
                          312, 320, 313,
                          321, 314, 315,
                          316, 317, 301, 302,
                          303, 305, 304};
    }

    public static int[] getSubChartTypes() {
        return new int[] {311, 318, 319,
                          312, 320, 313,
                          321, 314, 315,
                          316, 317, 301, 302,
                          303, 305, 304};
    }

    public int getChartType(int i, String resolution, boolean isCn) {
        // len is the CN index for the fixed period codes and stays 0 for the rest, which signals
        // the UsChartUtil fallback.
        int len;
        if (101 == i || PeriodTypeUtils.isMinuteSpecial(i)) {
            len = 4;
        } else if (102 == i) {
            len = 7;
        } else if (201 == i
                   || 202 == i
                   || 203 == i
                   || 204 == i
                   || 205 == i) {
            len = 15;
        } else if (206 == i) {
            len = 16;
        } else if (207 == i) {
            if ("d".equals(resolution)) {
                len = 15;
            } else if ("m".equals(resolution)) {
                len = 17;
            } else {
                len = 16;
            }
        } else {
            len = 0;
        }
        if (len > 0) {
            // Non-CN indices are 4 lower, e.g. 102 gives 7 for CN and 3 otherwise, and 207 with
            // "m" gives 17 or 13; the non-CN results equal MultiChartBottomPresenter's values.
            return isCn ? len : len - 4;
        }
        return UsChartUtil.getChartTypeIndex(i, isCn);
    }

    public enum ChartStyle {

        CHART_STYLE_LINE(R.string.GGXQ_Chart_Set_1022, com.talvidor.resource.R.drawable.ic_chart_line, 501,
                R.drawable.ic_chart_line_disable, com.talvidor.resource.R.drawable.ic_chart_line_nc401),
        CHART_STYLE_MOUNTAIN(R.string.GGXQ_Chart_Set_1015, com.talvidor.resource.R.drawable.ic_chart_area, 502,
                R.drawable.ic_chart_area_disable, com.talvidor.resource.R.drawable.ic_chart_area_nc401),
        CHART_STYLE_BASE_LINE(R.string.GGXQ_Chart_Set_1016, com.talvidor.resource.R.drawable.ic_chart_base_line, 508,
                R.drawable.ic_chart_base_line_disable, com.talvidor.resource.R.drawable.ic_chart_base_line_nc401),
        CHART_STYLE_CANDLE(R.string.GGXQ_Chart_Set_1018, com.talvidor.resource.R.drawable.ic_chart_candles, 503,
                com.talvidor.resource.R.drawable.ic_chart_candles_disable, com.talvidor.resource.R.drawable.ic_chart_candles_nc401),
        CHART_STYLE_HOLO_CANDLE(R.string.GGXQ_Chart_Set_1017, com.talvidor.resource.R.drawable.ic_chart_hollow_candles, 504,
                R.drawable.ic_chart_hollow_candles_disable, com.talvidor.resource.R.drawable.ic_chart_hollow_candles_nc401),

        CHART_STYLE_CANDLE_AVG(R.string.GGXQ_Chart_Set_1021, com.talvidor.resource.R.drawable.ic_chart_heikin_ashi, 507,
                               R.drawable.ic_chart_heikin_ashi_disable, com.talvidor.resource.R.drawable.ic_chart_heikin_ashi_nc401),
        CHART_STYLE_ROOT(R.string.GGXQ_Chart_Set_1019, com.talvidor.resource.R.drawable.ic_chart_bars, 505, R.drawable.ic_chart_bars_disable,
                com.talvidor.resource.R.drawable.ic_chart_bars_nc401),
        /**
         * This style reuses the plain bars' disabled icon, while its normal and selected icons are
         * its own.
         */
        CHART_STYLE_ROOT_COLOR(R.string.GGXQ_Chart_Set_1020, com.talvidor.resource.R.drawable.ic_chart_color_bars, 506,
                R.drawable.ic_chart_bars_disable, com.talvidor.resource.R.drawable.ic_chart_color_bars_nc401);

        /**
         * A draw type code from 501 to 508; these do not follow the order of the enum.
         */
        public final int chart_draw_Type;
        public final int resId;
        public final int disableResId;
        public final int selectResId;
        public final int textResId;

        ChartStyle(int textId, int icon, int chartDrawType, int disableResId, int selectResId) {

            this.resId = icon;
            this.chart_draw_Type = chartDrawType;
            this.textResId = textId;
            this.disableResId = disableResId;
            this.selectResId = selectResId;
        }

        public static List<ChartStyle> getAllUsChartStyle() {
            List<ChartStyle> styles = new ArrayList<>();
            styles.add(CHART_STYLE_LINE);
            styles.add(CHART_STYLE_MOUNTAIN);
            styles.add(CHART_STYLE_BASE_LINE);
            styles.add(CHART_STYLE_CANDLE);
            styles.add(CHART_STYLE_HOLO_CANDLE);
            styles.add(CHART_STYLE_CANDLE_AVG);
            styles.add(CHART_STYLE_ROOT);
            styles.add(CHART_STYLE_ROOT_COLOR);
            return styles;
        }
    }
}

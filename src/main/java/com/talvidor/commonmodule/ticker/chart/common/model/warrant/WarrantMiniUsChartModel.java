/*
 * Requests warrant K-line data and, for day chart types, derives the quoted price and a coloured
 * change summary from the loaded chart. requestData joins the ticker ids with commas and hands
 * them to the API service. It chooses between a single period code and a type-plus-count query
 * depending on chart type and whether a timestamp is given. getPriceOverride and getSpannedSummary
 * both read the origin data held by the chart state, taking the last bar's close as the current
 * price. The summary measures the change against previousClose, which falls back to the first
 * bar's open.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.warrant;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.ticker.chart.common.model.base.BaseMiniUsChartModel;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.financechats.chart.ChartState;
import com.talvidor.financechats.chart.viewmodel.ChartViewModel;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.NumberFormatUtils;

import java.util.HashMap;
import java.util.List;

public class WarrantMiniUsChartModel extends BaseMiniUsChartModel<FastjsonQuoteGwInterface> {

    public WarrantMiniUsChartModel(List<String> tickerids, int chartType, int chartPeriod, List<Integer> indicatorIds, boolean isdouble, boolean solutionB) {
        // The last super argument is passed as false, and extendedHours is then forced off after
        // the base constructor has run.
        super(tickerids, chartType, chartPeriod, indicatorIds, isdouble, solutionB,false);
        this.extendedHours = false;
    }

    @Override
    protected void requestData(Long queryTime, boolean headLoad, boolean fromLocal) {
        // A running request is cancelled before a new one starts.
        if (isRequesting()) {
            cancel();
        }
        isFromCache = fromLocal;
        toLeft = headLoad;
        // The ids are joined with commas and no trailing comma, e.g. ["A","B"] gives "A,B"; an
        // empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < tickerIds.size(); i++) {
            String s = tickerIds.get(i);
            if (i != tickerIds.size() - 1) {
                sb.append(s).append(",");
            } else {
                sb.append(s);
            }
        }
        HashMap<String, String> params = new HashMap<>();
        // The period form is used only on a first load (no timestamp) of these chart kinds; a load
        // with a timestamp always uses type and count.
        this.usePeriod = (PeriodTypeUtils.isMinuteSpecial(this.chartType)
                || PeriodTypeUtils.isPeriodBasic(this.chartType)
                || PeriodTypeUtils.isGroup200(this.chartType))
                && queryTime == null;
        if (usePeriod) {
            params.put("period", UsChartUtil.getPeriodCode(chartType));
        } else {
            params.put("type", UsChartUtil.getPeriodKey(this.chartType));
            params.put("count", String.valueOf(getRequestCount(this.chartType)));
            // In the type-and-count form, extendTrading is added only for chart types 103 and 104.
            if (chartType == 103 || chartType == 104) {
                params.put("extendTrading", "1");
            }
        }
        // Simplified mode adds extendTrading whichever form was chosen, so the key may be set
        // twice with the same value.
        if (this.isSimplified) {
            params.put("extendTrading", "1");
        }
        // direction is -1 when loading toward the head (older data) and 1 otherwise.
        params.put("direction", headLoad ? "-1" : "1");
        if (queryTime != null) params.put("timestamp", String.valueOf(queryTime));
        startTime = System.currentTimeMillis();
        mApiService.getWarrantKLineData(sb.toString(), params);
    }

    @Override
    public Float getPriceOverride() {
        if (UsChartUtil.isDayChartType(chartType)) {
            if (chartData != null
                    && ((ChartState) chartData).getModel() != null
                    && ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData() != null) {
                // The cast chain mirrors the null checks above; the last element's close is used
                // as the price.
                List<ChartExport> chartExports = ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData();
                if (!chartExports.isEmpty()) {
                    return chartExports.get(chartExports.size() - 1).getClose();
                }
            }
        }
        return super.getPriceOverride();
    }

    @Override
    public Spanned getSpannedSummary() {
        if (UsChartUtil.isDayChartType(chartType)) {
            if (chartData != null
                    && ((ChartState) chartData).getModel() != null
                    && ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData() != null) {
                List<ChartExport> chartExports = ((ChartViewModel) ((ChartState) chartData).getModel()).getOriginData();
                if (!chartExports.isEmpty()) {
                    float firPrice = chartExports.get(0).getOpen();
                    // previousClose is written here only when unset, so the first bar's open stays
                    // as the base on later calls.
                    if (previousClose == null) {
                        previousClose = firPrice;
                    }
                    float price0 = chartExports.get(chartExports.size() - 1).getClose();

                    Context context = BaseApplication.instance;
                    String cycleStr;
                    try {
                        // Any failure while building the title or span is logged and falls through
                        // to return null.
                        cycleStr = BaseApplication.getFormattedString(UsChartUtil.getCycleTitleRes(this.chartType));
                        return buildChangeSpan(previousClose, price0, cycleStr, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * A zero base close is replaced by 1 so the percentage never divides by zero. Example: close
     * 10, dealPrice 10.5 gives an amount of 0.5, shown as "+0.5" at the touch index precision, and
     * a percent of whatever formatPercent returns for 0.05, wrapped in brackets.
     */
    private Spanned buildChangeSpan(double close, double dealPrice, String tag, Context context) {
        if (close == 0) close = 1;
        double amount = dealPrice - close;
        String change = NumberFormatUtils.formatDecimal(amount, ((ChartState) this.chartData).getTouchIndex().getPrecision());
        if (amount > 0) change = "+" + change;

        String percent = NumberFormatUtils.formatPercent(amount / close);
        percent = new StringBuilder().append("(").append(percent).append(")").toString();
        // The "+" goes at index 1, just after the opening bracket, giving "(+…)".
        if (amount > 0) percent = new StringBuilder(percent).insert(1, "+").toString();

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(change).append(" ").append(percent).append(" ").append(tag);
        int color = ColorUtils.getChangeColor(context, amount, false);
        // The span covers the change, a space, the percent and a second space (hence +2), so the
        // trailing tag keeps its default colour.
        builder.setSpan(new ForegroundColorSpan(color), 0, change.length() + percent.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

package com.talvidor.ticker.detailsub.presenter;

import android.util.SparseArray;

import com.talvidor.commonmodule.comment.chart.mode.timeslice.MultiTickerChartModelBase;
import com.talvidor.commonmodule.comment.chart.mode.timeslice.MultiTickerTimeSliceChartModel;
import com.talvidor.commonmodule.ticker.chart.common.color.ChartColors;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.ticker.common.data.TickerItem;
import com.talvidor.ticker.detailsub.model.multiticker.MultiTickerTrendChartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * The tickers compared on the multi-ticker chart and their chart of each period. The one-day and
 * five-day periods put the tickers' minute lines on one time axis, the longer ones their daily
 * trends; either way each ticker's line is its change from its first point. A chart is loaded once
 * a period and kept until the tickers change. Chart states: 0 shown, 1 loading, 2 no data, 3
 * failed.
 */
public class MultiTickerPresenter extends BasePresenter<MultiTickerPresenter.MultiTickerView>
        implements BaseModel.ModelListener {

    public interface MultiTickerView {
        void showChartState(int state);

        void showTickerList(List<TickerItem> tickerList, boolean canToday, HashMap<String, Integer> lineColors);

        void showChart(ChartData chartData, TimeZone timeZone);
    }

    private final List<TickerItem> tickers = new ArrayList<>();
    private final HashMap<String, Integer> lineColors = new HashMap<>();
    private final SparseArray<MultiTickerChartModelBase> models = new SparseArray<>();
    private final SparseArray<ChartData> charts = new SparseArray<>();
    private int chartType = -1;

    /**
     * The tickers chosen, the first one the ticker the page was opened for. Each gets its line
     * colour, and the charts of the earlier choice are dropped.
     */
    public void submitTickers(List<TickerItem> selected) {
        releaseModels();
        tickers.clear();
        lineColors.clear();
        if (selected != null) {
            tickers.addAll(selected);
        }
        int[] palette = {ChartColors.getAvgPro1Color(), ChartColors.getAvgPro2Color(), ChartColors.getAvgPro3Color()};
        for (int i = 0; i < tickers.size(); i++) {
            lineColors.put(tickers.get(i).tickerId, palette[i % palette.length]);
        }
        if (getView() != null) {
            getView().showTickerList(new ArrayList<>(tickers), canShowToday(), lineColors);
        }
    }

    /**
     * A fund is priced once a day, so with a fund among the tickers there is no line of today.
     */
    private boolean canShowToday() {
        for (TickerItem item : tickers) {
            if (item.tickerKey != null && item.tickerKey.isFund()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the chart of the period, loading it first when it is not loaded yet or refresh asks
     * for it again. Returns the chart's state.
     */
    public int loadChartData(int chartType, boolean refresh) {
        this.chartType = chartType;
        if (tickers.isEmpty()) {
            return 1;
        }
        MultiTickerChartModelBase model = models.get(chartType);
        if (model == null || refresh || model.getLoadState() == MultiTickerChartModelBase.STATE_FAILED) {
            if (model != null) {
                release(model);
            }
            charts.remove(chartType);
            model = createModel(chartType);
            model.register(this);
            models.put(chartType, model);
            model.load();
            return 1;
        }
        ChartData chart = charts.get(chartType);
        if (chart != null && getView() != null) {
            getView().showChart(chart, model.timeZone);
        }
        if (chart == null && model.getLoadState() == MultiTickerChartModelBase.STATE_LOADED) {
            return MultiTickerChartModelBase.STATE_EMPTY;
        }
        return model.getLoadState();
    }

    /**
     * The state of the period's chart, loaded again when reload asks for it.
     */
    public int loadChartState(int chartType, boolean reload) {
        return loadChartData(chartType, reload);
    }

    /**
     * The chart of the period, once loaded.
     */
    public ChartData getChartData(int chartType) {
        return charts.get(chartType);
    }

    private MultiTickerChartModelBase createModel(int chartType) {
        String[] tickerIds = new String[tickers.size()];
        for (int i = 0; i < tickers.size(); i++) {
            tickerIds[i] = tickers.get(i).tickerId;
        }
        if (PeriodTypeUtils.isPeriodBasic(chartType)) {
            return new MultiTickerTimeSliceChartModel(tickerIds, chartType);
        }
        return new MultiTickerTrendChartModel(tickerIds, chartType);
    }

    @Override
    public void onLoadFinish(BaseModel model, int state, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        int position = models.indexOfValue((MultiTickerChartModelBase) model);
        if (position < 0) {
            return;
        }
        int type = models.keyAt(position);
        MultiTickerChartModelBase chartModel = (MultiTickerChartModelBase) model;
        if (state == MultiTickerChartModelBase.STATE_LOADED) {
            ChartData chart = chartModel.getChart();
            if (chart == null || chart.getLines().isEmpty()) {
                state = MultiTickerChartModelBase.STATE_EMPTY;
            } else {
                chart.setLineColors(lineColors);
                charts.put(type, chart);
            }
        }
        if (type != chartType || getView() == null) {
            return;
        }
        if (state == MultiTickerChartModelBase.STATE_LOADED) {
            getView().showChartState(0);
            getView().showChart(charts.get(type), chartModel.timeZone);
        } else if (state == MultiTickerChartModelBase.STATE_EMPTY || state == MultiTickerChartModelBase.STATE_FAILED) {
            getView().showChartState(state);
        }
    }

    private void release(MultiTickerChartModelBase model) {
        model.unRegister(this);
        model.reset();
    }

    private void releaseModels() {
        for (int i = 0; i < models.size(); i++) {
            release(models.valueAt(i));
        }
        models.clear();
        charts.clear();
    }

    @Override
    public void detachView() {
        releaseModels();
        super.detachView();
    }
}

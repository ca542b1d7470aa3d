/*
 * Combines several per-ticker models into one chart model. The constructor stores the ticker ids
 * and hands them to the subclass's initTickers, loadData starts each model held in models, and
 * each model that finishes and reports to loadListener updates the shared state. The listener
 * counts successes and failures, replaces chartData with what buildChart returns and reports a
 * state derived from those counts. reset cancels and unregisters every model and clears the
 * counters.
 */
package com.talvidor.commonmodule.comment.chart.mode.timeslice;

import com.talvidor.commonmodule.comment.chart.mode.BaseChartModel;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.ChartElement;
import com.talvidor.financechats.v3.chart.ChartData;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;

public abstract class MultiTickerChartModelBase<T, X extends SinglePageModel> extends BaseChartModel {
    private String[] tickerIds;

    private int errorCount = 0;
    private int loadedCount = 0;
    protected HashMap<String, X> models = new HashMap<>();


    public MultiTickerChartModelBase(String[] tickerIds, int resolution) {
        // The base class gets "-1" as its ticker id; the actual ids are kept in tickerIds.
        super("-1", resolution);
        this.tickerIds = tickerIds;
        this.errorCount = 0;
        this.loadedCount = 0;
        // Runs inside the constructor: loadListener is already set because field initializers of
        // this class run first, but fields of a subclass are not yet initialized when its
        // initTickers runs.
        initTickers(this.tickerIds, resolution);
    }

    protected abstract void initTickers(String[] tickerIds, int resolution);

    @Override
    protected ChartElement parseChart(Object data) {
        return createChart(data);
    }

    @Override
    public ChartElement getChartElement() {
        return getChart();
    }

    public ChartData getChart() {
        return (ChartData) super.getChartElement();
    }

    protected ChartData createChart(Object data) {
        // Returns null here, so parseChart yields no chart unless a subclass overrides this.
        return null;
    }

    protected abstract ChartData buildChart(BaseModel model);


    // 0 once every ticker has loaded; 3 when all failed, or all finished with at least one failure.
    private int resolveState(int state) {
        int size = this.tickerIds.length;
        // Example with three tickers: three loaded gives 0; two loaded and one failed gives 3; one
        // loaded and none failed returns the passed state unchanged.
        if (this.loadedCount >= size) {
            state = 0;
        } else if (this.errorCount == size || (this.errorCount > 0 && this.errorCount + this.loadedCount == size)) {
            state = 3;
        }
        return state;
    }

    private void recordLoadFailure() {
        this.errorCount++;
    }

    private void recordLoadSuccess() {
        this.loadedCount++;
    }

    @Override
    public void reset() {
        super.reset();
        for (String key : models.keySet()) {
            X model = models.get(key);
            model.cancel();
            model.unRegister(this.loadListener);
        }
        // Counters restart at zero; without this, a second load would add to the counts of the
        // first.
        this.models.clear();
        this.errorCount = 0;
        this.loadedCount = 0;
    }

    protected BaseModel.ModelListener loadListener = new BaseModel.ModelListener() {
        @Override
        public void onLoadFinish(BaseModel baseModel, int statusCode, String errMsg, boolean hasNoMoreData, boolean firstPage,
                                 boolean refreshFromCache) {

            if (statusCode == 0) {
                chartState = 1;
                try {
                    // chartData is replaced by what buildChart returns for the model that just
                    // finished; a null result still counts as a success.
                    chartData = buildChart(baseModel);
                    if (chartData != null) {
                        ((ChartData) chartData).setMultiTicker(true);
                        ((ChartData) chartData).setShowSubChart(false);
                    }
                    recordLoadSuccess();
                } catch (Exception e) {
                    Logger2.exception("MultiTickerChartModelBase", e);
                    recordLoadFailure();
                }
            } else {
                recordLoadFailure();
            }
            chartState = resolveState(chartState);
            notifyLoadResult(chartState, null, false);
        }
    };

    @Override
    protected void loadData(boolean refreshFromPullUp) {
        setRequesting();

        for (String key : models.keySet()) {
            X model = models.get(key);
            model.load();
        }
    }

}

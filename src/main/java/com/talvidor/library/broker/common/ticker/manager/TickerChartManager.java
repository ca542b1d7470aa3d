/*
 * Chart helper holder for one ticker. setTime and setChartCallback create or replace the
 * ChartForShareTradeOrderHelper, along with a lazily built TickerTradeDataManager, and setDate
 * forwards to the current helper.
 */
package com.talvidor.library.broker.common.ticker.manager;

import com.talvidor.commonmodule.trade.tickerapi.TickerChartApi;
import com.talvidor.commonmodule.trade.tickerapi.data.TickerTipsListener;
import com.talvidor.library.broker.common.ticker.manager.callback.TickerTradeDataManager;
import com.talvidor.library.broker.common.ticker.manager.chart.ChartForShareTradeOrderHelper;

import java.util.Date;

public class TickerChartManager implements TickerChartApi {

    private String tickerId;
    private ChartForShareTradeOrderHelper chartManager;
    private TickerTradeDataManager dataManager;

    public TickerChartManager(String tickerId) {
        this.tickerId = tickerId;
    }

    private void initDataManager() {
        if (dataManager == null) {
            dataManager = new TickerTradeDataManager(tickerId);
        }
    }

    @Override
    public void setTime(long time) {
        if (chartManager != null) {
            // A repeat call resets the existing helper instead of building a new one. Both
            // branches end with the helper receiving the time.
            chartManager.reset();
        } else {
            chartManager = new ChartForShareTradeOrderHelper(tickerId);
            initDataManager();
        }
        chartManager.setTickerId(time);
    }

    @Override
    public void setDate(Date filterDate) {
        // chartManager is only created by setTime or setChartCallback, so one of them must run
        // before setDate.
        chartManager.setChartDate(filterDate);
    }

    private void resetChartManager() {
        chartManager = new ChartForShareTradeOrderHelper(tickerId);
        initDataManager();
    }

    @Override
    public void setChartCallback(TickerTipsListener dataCallback) {
        // Each call builds a fresh helper, so the callback is registered on the new helper, and a
        // later setTime resets that one.
        resetChartManager();
        chartManager.registerShareListener(dataCallback);
    }
}

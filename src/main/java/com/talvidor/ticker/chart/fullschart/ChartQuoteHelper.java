package com.talvidor.ticker.chart.fullschart;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.chart.fullschart.chart.UsChartPresenter;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

/**
 * Hands the quotes of the full-screen chart's ticker on to its chart, so the latest bar follows
 * the price, as the mini chart presenters do with onQuoteUpdated. For an option it also keeps the
 * selected contract.
 */
public class ChartQuoteHelper {
    private UsChartPresenter chartPresenter;
    private TickerOptionBean tickerOption;

    public void setChartPresenter(UsChartPresenter chartPresenter) {
        this.chartPresenter = chartPresenter;
    }

    /** A quote without a close price is not drawn. */
    public void updateQuote(TickerQuote quote, TickerRealtimeViewModel.HeaderModel headerModel) {
        if (quote == null) {
            return;
        }
        if (chartPresenter != null && quote.getClose() != null) {
            chartPresenter.onQuoteUpdated(quote.getClose(), quote.getTradeTime());
        }
    }

    public void setTickerOption(TickerOptionBean tickerOption) {
        this.tickerOption = tickerOption;
    }
}

package com.talvidor.library.broker.talvidor.profit.view;

import com.talvidor.library.tradenetwork.bean.DailyYield;

import java.util.List;

/**
 * The view a BaseDayStatisticsPresenter drives: the compared ticker's symbol, the daily yields,
 * or the error state.
 */
public interface DayStatisticsView {
    void showTickerSymbol(String tickerSymbol);

    void showStatistics(List<DailyYield> list);

    void showErrorState();
}

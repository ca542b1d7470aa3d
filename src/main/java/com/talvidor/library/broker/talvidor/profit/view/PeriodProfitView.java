package com.talvidor.library.broker.talvidor.profit.view;

import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;

import java.util.List;

/**
 * The view a BasePeriodProfitPresenter drives: the profit of each period, or the error state.
 */
public interface PeriodProfitView {
    void showProfitData(List<PeriodStatisticsInfo> list);

    void showErrorState();
}

/*
 * Declares three callbacks: a reset, a selected value with its label and AccountDailyProfit
 * record, and a view once it has been bound.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.profit.chart;

import android.view.View;

import com.talvidor.library.tradenetwork.bean.account.AccountDailyProfit;

public interface ProfitChartCallback {
    void onReset();

    void onValueSelected(float value, String label, AccountDailyProfit profit);

    void onViewBound(View view);
}

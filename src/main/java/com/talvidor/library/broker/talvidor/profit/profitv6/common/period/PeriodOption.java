/*
 * Pairs a string resource id for a period's title with that period's type code, as built by
 * ProfitPeriodHelper.getPeriodOptions.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.common.period;

/**
 * 周期选项
 */
public class PeriodOption {
    public int titleRes;
    public int periodValue;

    public PeriodOption(int titleRes, int periodValue) {
        this.titleRes = titleRes;
        this.periodValue = periodValue;
    }
}

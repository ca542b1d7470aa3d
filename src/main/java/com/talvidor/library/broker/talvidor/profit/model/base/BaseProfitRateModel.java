package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;

import java.util.HashMap;

/**
 * Profit rate of an account over one period. The base class builds the params; a subclass sends
 * them with its own service S.
 */
public abstract class BaseProfitRateModel<S> extends BaseProfitListModel<S, PeriodStatisticsInfo> {

    private String periodType;

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    @Override
    protected void putParams(HashMap<String, String> params) {
        if (periodType != null) {
            params.put("periodType", periodType);
        }
    }

    @Override
    protected void sendRequest(HashMap<String, String> params) {
        requestRate(params);
    }

    protected abstract void requestRate(HashMap<String, String> params);
}

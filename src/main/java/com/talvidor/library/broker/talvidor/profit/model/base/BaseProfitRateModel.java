package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.PeriodStatisticsInfo;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;
import java.util.List;

/**
 * Profit rate of an account over one period. The base class builds the params; a subclass sends
 * them with its own service S.
 */
public abstract class BaseProfitRateModel<S> extends TradeSinglePageModel<S, List<PeriodStatisticsInfo>> {

    private String periodType;
    private boolean resetIndex;
    private boolean firstLoad = true;
    private List<PeriodStatisticsInfo> data;

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setResetIndex(boolean resetIndex) {
        this.resetIndex = resetIndex;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        if (periodType != null) {
            params.put("periodType", periodType);
        }
        params.put("resetIndex", String.valueOf(resetIndex));
        requestRate(params);
    }

    protected abstract void requestRate(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, List<PeriodStatisticsInfo> data) {
        // A failed reload keeps the data loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, this.data == null || this.data.isEmpty(), firstLoad, false);
        firstLoad = false;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public List<PeriodStatisticsInfo> getData() {
        return data;
    }
}

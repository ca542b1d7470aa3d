package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.TickerProfitLossSummary;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;

/**
 * Realized profit and loss per ticker of one account between two dates. The base class builds the
 * date params; a subclass sends them with its own service S.
 */
public abstract class BaseTickerTradeProfitModel<S> extends TradeSinglePageModel<S, TickerProfitLossSummary> {

    protected String startDate;
    protected String endDate;
    private TickerProfitLossSummary profitData;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        requestTickerProfitList(params);
    }

    public abstract void requestTickerProfitList(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, TickerProfitLossSummary data) {
        if (code == 1) {
            this.profitData = data;
        }
        sendMessageToUI(code, msg, data == null || data.items == null || data.items.isEmpty(), true, false);
    }

    public TickerProfitLossSummary getProfitData() {
        return profitData;
    }
}

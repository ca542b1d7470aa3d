/*
 * Builds the start and end date params for one dividend request and leaves the sending to
 * requestTickerBonusList in a subclass. The last successful result is kept for getData. The dates
 * must be set through the setters before a load and are sent as they are, null included.
 */
package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.library.tradenetwork.bean.DividendPaymentList;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;

/**
 * Dividends of one account between two dates. The base class builds the date params; a subclass
 * sends them with its own service S.
 */
public abstract class BaseTickerBonusProfitModel<S> extends TradeSinglePageModel<S, DividendPaymentList> {

    protected String startDate;
    protected String endDate;
    private DividendPaymentList data;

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
        // Each subclass picks the service call here; TickerBonusProfitModel sends to
        // getAccountBunusList.
        requestTickerBonusList(params);
    }

    public abstract void requestTickerBonusList(HashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, DividendPaymentList data) {
        // Only code 1 replaces data; a failed load leaves getData with the earlier result.
        if (code == 1) {
            this.data = data;
        }
        // Empty is judged on the reply just received, not on the kept data.
        sendMessageToUI(code, msg, data == null || data.items == null || data.items.isEmpty(), true, false);
    }

    public DividendPaymentList getData() {
        return data;
    }
}

package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;

/**
 * One answer D about one ticker between two dates (profit statistics, summary, trend). The base class builds the
 * ticker and date params; a subclass sends them with its own service S.
 */
public abstract class BaseTickerDateRangeModel<S, D> extends TradeSinglePageModel<S, D> {

    protected TickerBase tickerBase;
    protected String dateFrom;
    protected String dateTo;
    private D data;

    public BaseTickerDateRangeModel(TickerBase tickerBase) {
        this.tickerBase = tickerBase;
    }

    public void setDateRange(String from, String to) {
        this.dateFrom = from;
        this.dateTo = to;
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, String> params = new MediaTypes.ParamHashMap<>();
        if (tickerBase != null) {
            params.put("tickerId", tickerBase.getTickerId());
        }
        if (dateFrom != null) {
            params.put("startDate", dateFrom);
        }
        if (dateTo != null) {
            params.put("endDate", dateTo);
        }
        sendRequest(params);
    }

    protected abstract void sendRequest(MediaTypes.ParamHashMap<String, String> params);

    @Override
    protected void onDataLoaded(int code, String msg, D data) {
        // A failed refresh keeps the data loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, isEmpty(this.data), this.data == null, false);
    }

    protected boolean isEmpty(D data) {
        return data == null;
    }

    public D getData() {
        return data;
    }
}

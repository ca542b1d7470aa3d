package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.TickerProfitDetail;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;

/**
 * Profit statistics of one ticker between two dates. The base class builds the ticker and date params; a subclass
 * sends them with its own service S.
 */
public abstract class BaseTickerProfitStatisticsModel<S> extends TradeSinglePageModel<S, TickerProfitDetail> {

    protected TickerBase tickerBase;
    protected String dateFrom;
    protected String dateTo;
    private TickerProfitDetail data;

    public BaseTickerProfitStatisticsModel(TickerBase tickerBase) {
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
    protected void onDataLoaded(int code, String msg, TickerProfitDetail data) {
        // A failed refresh keeps the data loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, data == null, this.data == null, false);
    }

    public TickerProfitDetail getData() {
        return data;
    }
}

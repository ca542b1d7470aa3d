package com.talvidor.library.broker.talvidor.profit.model.base;

import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;

import java.util.ArrayList;

/**
 * Profit and loss of each ticker an account has held. A subclass sends the request through
 * pointGroupCache, its service S.
 */
public abstract class BaseTickerProfitModel<S> extends FastjsonSinglePageModel<S, ArrayList<TickerProfitLossInfo>> {

    protected S pointGroupCache;
    private ArrayList<TickerProfitLossInfo> data;

    public BaseTickerProfitModel() {
        pointGroupCache = getApiService();
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, ArrayList<TickerProfitLossInfo> data) {
        // A failed refresh keeps the list loaded before.
        if (code == 1) {
            this.data = data;
        }
        sendMessageToUI(code, msg, this.data == null || this.data.isEmpty());
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null;
    }

    public ArrayList<TickerProfitLossInfo> getData() {
        return data;
    }
}

package com.talvidor.marketmodule.utils.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.StockScreenRedPointResponse;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

public class StocksScreenerRedPointModel extends FastjsonSinglePageModel {
    private boolean hasNewly;

    @Override
    protected void onDataLoadFinish(int code, String errorMsg, Object resultData) {
        handleResponse(code, errorMsg, (StockScreenRedPointResponse) resultData);
    }

    public boolean hasNewly() {
        return hasNewly;
    }

    /**
     * Reset first so a failed or empty response clears an earlier flag. Only what == 1 with data
     * reads it. The last argument is true when data is null.
     */
    protected void handleResponse(int what, String errorMsg, StockScreenRedPointResponse data) {
        hasNewly = false;
        if (what == 1 && data != null) {
            hasNewly = data.redPoint;
        }
        sendMessageToUI(what, errorMsg, data == null);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getStockScreenerRedPoint();
    }
}

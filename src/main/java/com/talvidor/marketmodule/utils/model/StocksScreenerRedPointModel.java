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
     * Reset first so a failed or empty response clears an earlier flag. Only code == 1 with data
     * reads it. The last argument is true when data is null.
     */
    protected void handleResponse(int code, String errorMsg, StockScreenRedPointResponse data) {
        hasNewly = false;
        if (code == 1 && data != null) {
            hasNewly = data.redPoint;
        }
        sendMessageToUI(code, errorMsg, data == null);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getStockScreenerRedPoint();
    }
}

/*
 * Sends a full screener bean as JSON to the quote gateway's update call and reports only the
 * response code to its listener.
 */
package com.talvidor.marketmodule.screener.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class StockScreenerUpdateModel extends SinglePageModel {

    private StockScreenerListBean screenerBean;

    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        handleResult(requestCode, msg, (StockScreenerListBean) data);
    }

    public StockScreenerListBean getScreenerBean() {
        return screenerBean;
    }

    public void setScreenerBean(StockScreenerListBean screenerBean) {
        this.screenerBean = screenerBean;
    }

    /**
     * The whole bean given through setScreenerBean is serialized, so it must be set before load.
     * The body uses the same media type as the add request.
     */
    @Override
    protected void sendNetworkRequest() {
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(screenerBean));
        ((FastjsonQuoteGwInterface) mApiService).updateStockScreenerList(requestBody);
    }

    /**
     * The returned bean is not stored, so getScreenerBean still returns the bean that was sent.
     */
    protected void handleResult(int requestCode, String msg, StockScreenerListBean result) {
        sendMessageToUI(requestCode, msg, isDataEmpty(), true, false);
    }
}

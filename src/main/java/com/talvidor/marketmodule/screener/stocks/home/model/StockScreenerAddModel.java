/*
 * Sends a screener bean as a JSON request body to the quote gateway's add call. On a response with
 * code 1 and a non-null bean, it swaps the stored bean for the returned one. The caller sets the
 * bean before loading and can read the result back through getScreenerBean.
 */
package com.talvidor.marketmodule.screener.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class StockScreenerAddModel extends SinglePageModel {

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

    @Override
    protected void sendNetworkRequest() {
        RequestBody requestBody;
        requestBody = RequestBody.create(MediaTypes.createTime, JsonUtils.toJson(screenerBean));
        ((FastjsonQuoteGwInterface) mApiService).addStockScreenerList(requestBody);
    }

    /**
     * Only code 1 with a non-null result replaces the stored bean. Every outcome is still passed
     * to the listener as a single first page with no next page.
     */
    protected void handleResult(int requestCode, String msg, StockScreenerListBean result) {
        if (requestCode == 1 && result != null) {
            // keep the total of the previous bean on the new one
            int cacheTotal = 0;
            if (screenerBean != null) {
                cacheTotal = screenerBean.total;
            }
            screenerBean = result;
            // Example: a stored bean with total 7 and a result with total 0 leaves the new bean at
            // 7, and with no stored bean it gets 0.
            screenerBean.total = cacheTotal;
        }
        sendMessageToUI(requestCode, msg, isDataEmpty(), true, false);
    }
}

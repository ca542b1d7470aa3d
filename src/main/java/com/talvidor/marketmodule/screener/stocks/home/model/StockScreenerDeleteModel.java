/*
 * Deletes one screener on the quote gateway by the id of the bean given through setScreenerBean,
 * then reports the response code to its listener without keeping any result.
 */
package com.talvidor.marketmodule.screener.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class StockScreenerDeleteModel extends SinglePageModel {

    private StockScreenerListBean screenerBean;

    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        handleResult(requestCode, msg, (StockScreenerListBean) data);
    }

    public void setScreenerBean(StockScreenerListBean screenerBean) {
        this.screenerBean = screenerBean;
    }

    /**
     * Only the bean's id is sent, so setScreenerBean must be called before each load.
     */
    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).deleteStockScreenerList(screenerBean.id);
    }

    /**
     * The returned data is ignored, so only the code tells the listener whether the delete worked.
     */
    protected void handleResult(int requestCode, String msg, StockScreenerListBean result) {
        sendMessageToUI(requestCode, msg, isDataEmpty(), true, false);
    }
}

/*
 * Fetches a ticker's IPO info from the quote gateway and keeps the last successful result for
 * getIpoInfo. The request is skipped when ColorUtils.isValidId rejects the id. Every finished
 * load, successful or not, is reported to listeners through sendMessageToUI.
 */
package com.talvidor.ticker.detail.homepage.ipo;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;

@Deprecated
public class TickerIpoInfoModel extends SinglePageModel {

    private TickerIpoInfo ipoInfo;
    private String tickerId;

    @Override
    protected void onDataLoadFinish(int requestCode, String requestMsg, Object responseData) {
        onInfoLoaded(requestCode, requestMsg, (TickerIpoInfo) responseData);
    }

    public TickerIpoInfo getIpoInfo() {
        return ipoInfo;
    }

    public TickerIpoInfoModel(String tickerId) {
        this.tickerId = tickerId;
    }

    protected void onInfoLoaded(int requestCode, String requestMsg, TickerIpoInfo info) {
        if (requestCode == 1) {
            // Only result code 1 replaces the stored info, which may then be null; failures leave
            // the previous value in place.
            this.ipoInfo = info;
        }
        sendMessageToUI(requestCode, requestMsg, false);
    }

    @Override
    protected void sendNetworkRequest() {
        if (!ColorUtils.isValidId(tickerId)) {
            return;
        }
        ((FastjsonQuoteGwInterface) this.mApiService).getTickerIpoInfo(tickerId);
    }
}

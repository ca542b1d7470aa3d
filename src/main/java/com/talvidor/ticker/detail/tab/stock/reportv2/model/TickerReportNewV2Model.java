/*
 * Fetches the finance index summary for one ticker and keeps the last successful result for
 * getIndexInfo. The request needs only the ticker id and is skipped when isNotEmpty reports it
 * empty. The reply is stored when the code is 1, and the UI hears of the outcome either way.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev2.FinanceIndexNewV2Bean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.utils.ColorUtils;

public class TickerReportNewV2Model extends SinglePageModel {
    private String tickerId;
    private FinanceIndexNewV2Bean indexInfo;

    public FinanceIndexNewV2Bean getIndexInfo() {
        return indexInfo;
    }

    public TickerReportNewV2Model(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object objRef) {
        FinanceIndexNewV2Bean data = (FinanceIndexNewV2Bean) objRef;
        handleLoadResult(code, msg, data);
    }

    protected void handleLoadResult(int code, String msg, FinanceIndexNewV2Bean data) {
        if (code == 1) {
            // Any other code keeps the earlier indexInfo, which stays null if no load has
            // succeeded.
            this.indexInfo = data;
        }
        sendMessageToUI(code, msg, false);
    }


    @Override
    protected void sendNetworkRequest() {
        if (!ColorUtils.isNotEmpty(tickerId)) {
            return;
        }
        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.getFinanceIndexInfoV2(tickerId);
    }
}

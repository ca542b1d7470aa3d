/*
 * Requests the trade position list through GlobalTradeApiInterface; BaseGetAllPositionModelV2
 * filters, stores and reports the result.
 */
package com.talvidor.portfoliosmodule.list.model;

import com.talvidor.commonmodule.networkinterface.tradeapi.GlobalTradeApiInterface;

public class GlobalGetAllPositionModelV2 extends BaseGetAllPositionModelV2<GlobalTradeApiInterface> {

    @Override
    protected void sendNetworkRequest() {
        ((GlobalTradeApiInterface) mApiService).getTradePositionListV2();
    }
}

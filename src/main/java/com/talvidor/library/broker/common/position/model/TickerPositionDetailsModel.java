/*
 * Loads position details for a ticker through the US trade API, passing the account id, the base
 * class's tickerId and tickerId2.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;

public class TickerPositionDetailsModel extends BaseTickerPositionDetailsModel<USTradeApiInterface> {

    private long accountId;

    private String tickerId2;

    public TickerPositionDetailsModel(long accountId, String tickerId, String tickerId2) {
        super(tickerId);
        this.accountId = accountId;
        this.tickerId2 = tickerId2;
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, String> params = new ParamHashMap<>();
        // The page size is fixed at 20 and no cursor is sent, so every request asks for the same
        // page.
        params.put("pageSize", String.valueOf(20));
        apiService.getTickerPositionDetails(accountId, tickerId, tickerId2, params);
    }
}

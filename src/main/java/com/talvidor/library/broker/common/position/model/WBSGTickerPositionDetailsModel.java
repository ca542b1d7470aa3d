/*
 * Requests a ticker's position details for an SG account, keyed by tickerId and queryId. A
 * parameter map sets pageSize to 20. Loaded details are handled only by the base class.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.broker.common.position.model.base.BaseTickerPositionDetailsModel;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;

public class WBSGTickerPositionDetailsModel extends BaseTickerPositionDetailsModel<SGTradeApiInterface> {
    private long accountId;
    private String queryId;

    /**
     * tickerId comes before queryId here, the reverse of the HK position model's constructor.
     */
    public WBSGTickerPositionDetailsModel(long accountId, String tickerId, String queryId) {
        super(tickerId);
        this.accountId = accountId;
        this.queryId = queryId;
    }

    @Override
    protected void requestData() {
        MediaTypes.ParamHashMap<String, String> map = new MediaTypes.ParamHashMap<>();
        map.put("pageSize", String.valueOf(20));

        // The account, ticker and queryId are passed as separate arguments; the map holds only
        // pageSize.
        apiService.getTickerPositionDetails(accountId, tickerId, queryId, map);
    }
}

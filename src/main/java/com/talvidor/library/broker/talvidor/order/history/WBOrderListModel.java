/*
 * Loads the order list for the US trade account. The parameters arrive from the parent order-list
 * model, the time range is dropped, and the rest goes out as a JSON body under the account's
 * secAccountId.
 */
package com.talvidor.library.broker.talvidor.order.history;

import com.talvidor.library.broker.common.order.list.model.OrderListV3Model;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

public class WBOrderListModel extends OrderListV3Model<USTradeApiInterface> {

    public WBOrderListModel(AccountInfo accountInfo) {
        super(accountInfo);
    }

    @Override
    public void requestPage(HashMap<String,Object> params) {
        // Removing the keys changes the caller's map itself, so the request never carries a time
        // range.
        params.remove("startTime");
        params.remove("endTime");
        apiService.getOrderListV3(accountInfo.secAccountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params)));
    }
}

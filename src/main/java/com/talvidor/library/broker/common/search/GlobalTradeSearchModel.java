/*
 * Sends one page of a ticker search for an account, taking the broker id from the account itself;
 * the JSON body carries the keyword, the paging offset and the search sequence that the base model
 * later matches replies against.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class GlobalTradeSearchModel extends BaseTradeSearchModel<GlobalTradeApiInterface> {

    public GlobalTradeSearchModel(AccountInfo accountInfo, boolean showAllTickers) {
        super(accountInfo, showAllTickers);
    }

    @Override
    protected void requestData() {
        Map<String, String> payload = new HashMap<>();
        payload.put("hasNumber", String.valueOf(pageSize * pageIndex));
        payload.put("pageSize", String.valueOf(pageSize));
        payload.put("clientOrder", String.valueOf(searchSeq));
        payload.put("key", keyword);
        payload.put("secAccountId", String.valueOf(accountInfo.secAccountId));
        payload.put("brokerId", String.valueOf(accountInfo.brokerId));

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(payload));
        // Clearing the flag here lets the base model accept this reply even after an earlier
        // cancel().
        cancelled = false;

        apiService.tradeSearchTickerV2(accountInfo == null ? -1L : accountInfo.secAccountId, body);
    }
}

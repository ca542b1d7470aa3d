/*
 * Sends one page of a ticker search for an account, always tagging the request with broker id 13
 * rather than the account's own; the JSON body carries the keyword and the search sequence that
 * the base model later matches replies against.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class AUTradeSearchModel extends BaseTradeSearchModel<AuTradeApiInterface> {

    public AUTradeSearchModel(AccountInfo accountInfo, boolean showAllTickers) {
        super(accountInfo, showAllTickers);
    }

    @Override
    protected void requestData() {
        Map<String, String> payload = new HashMap<>();
        // Offset of rows already fetched: pageSize 20 at pageIndex 2 gives 40, and the first page,
        // index 0, gives 0.
        payload.put("hasNumber", String.valueOf(pageSize * pageIndex));
        payload.put("pageSize", String.valueOf(pageSize));
        payload.put("clientOrder", String.valueOf(searchSeq));
        payload.put("key", keyword);
        payload.put("secAccountId", String.valueOf(accountInfo.secAccountId));
        payload.put("brokerId", String.valueOf(13));

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(payload));
        cancelled = false;

        apiService.tradeSearchTickerV2(accountInfo == null ? -1L : accountInfo.secAccountId, body);
    }
}

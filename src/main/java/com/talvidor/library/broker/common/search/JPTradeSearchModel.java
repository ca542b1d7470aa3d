/*
 * Sends one page of a ticker search for a sub-account: the payload names the master account and
 * sub-broker id under fixed broker id 12, while the URL argument still uses the sub-account's own
 * secAccountId.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.SubAccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class JPTradeSearchModel extends BaseTradeSearchModel<JPTradeApiInterface> {

    public JPTradeSearchModel(AccountInfo accountInfo, boolean showAllTickers) {
        super(accountInfo, showAllTickers);
    }

    @Override
    protected void requestData() {
        // Only a SubAccountInfo carries the master and sub-broker ids, so any other account sends
        // nothing and no reply reaches onPageResult, leaving the list unchanged.
        if (!(accountInfo instanceof SubAccountInfo)) {
            return;
        }
        SubAccountInfo subAccountInfo = (SubAccountInfo) accountInfo;
        Map<String, String> payload = new HashMap<>();
        payload.put("hasNumber", String.valueOf(pageSize * pageIndex));
        payload.put("pageSize", String.valueOf(pageSize));
        payload.put("clientOrder", String.valueOf(searchSeq));
        payload.put("key", keyword);
        payload.put("secAccountId", String.valueOf(subAccountInfo.masterSecAccountId));
        payload.put("brokerId", String.valueOf(12));
        payload.put("subBrokerId", String.valueOf(subAccountInfo.subBrokerId));

        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(payload));
        // Reset so a reply to this request is not dropped after an earlier cancel().
        cancelled = false;
        apiService.tradeSearchTickerV2(accountInfo == null ? -1L : accountInfo.secAccountId, body);
    }
}

package com.talvidor.library.broker.talvidor.option.api;

import com.talvidor.library.trade.util.TradeHelper;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi;
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis;
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests;

import retrofit2.Call;

/**
 * Option order calls that pick the broker's own trade API from the account.
 */
public class OptionApis {

    /**
     * Cancels one option order of the account. Broker-9, Singapore and Au accounts use their
     * region's API; every other account uses the US one. A null account sends nothing.
     */
    public static Call cancelOptionOrder(AccountInfo account, String orderId, String serialId, ApiCallback<Void> callback) {
        if (account == null) {
            return null;
        }
        if (TradeHelper.isBroker9(account)) {
            return HkTradeApi.cancelOptionOrder(account.secAccountId, orderId, serialId, callback);
        } else if (TradeHelper.isSingaporeBroker(account)) {
            return SgTradeApis.cancelOptionOrder(account.secAccountId, orderId, serialId, callback);
        } else if (TradeHelper.isAuBroker(account)) {
            return AuTradeRequests.cancelOptionOrder(account.secAccountId, orderId, serialId, callback);
        }
        return UsTradeRequests.cancelOptionOrder(account.secAccountId, orderId, serialId, callback);
    }
}

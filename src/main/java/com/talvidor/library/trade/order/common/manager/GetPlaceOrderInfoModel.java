/*
 * Base for older single-page models that load an AccountBalance, exposing a broker id and the held
 * balance.
 */
package com.talvidor.library.trade.order.common.manager;

import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.model.old.TradeOldSinglePageModel;

public abstract class GetPlaceOrderInfoModel<S> extends TradeOldSinglePageModel<S, AccountBalance> {
    protected AccountInfo brokerInfo;
    private AccountBalance orderInfo;

    /**
     * Returns brokerInfo's broker id, or -1 when it is unset; PlaceOrderInfoLoader uses it as the
     * broker id.
     */
    public int initApiService() {
        return brokerInfo == null ? -1 : brokerInfo.brokerId;
    }

    public AccountBalance getOrderInfo() {
        return orderInfo;
    }
}

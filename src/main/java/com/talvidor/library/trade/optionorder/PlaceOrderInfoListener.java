/*
 * Result callbacks for the option place-order info request: loaded data with its broker id, or
 * failure.
 */
package com.talvidor.library.trade.optionorder;

import com.talvidor.library.tradenetwork.bean.DayTradeLimitInfo;

/**
 * 期权下单信息回调接口
 */

public interface PlaceOrderInfoListener {

    void onPlaceOrderInfoLoaded(int brokerId, DayTradeLimitInfo dayTradeLimitInfo);

    void onPlaceOrderInfoFailed();

}

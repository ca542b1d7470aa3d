package com.talvidor.library.trade.order.common.manager;

import com.talvidor.library.tradenetwork.bean.AccountBalance;

/**
 * 下单信息（货币、持仓数量、可用资金等）获取的监听回调
 */
public interface PlaceOrderInfoCallback {
    /**
     * 数据加载完成的回调
     * @param orderInfo  资金、持仓等数据
     */
    void onOrderInfoLoaded(int brokerId, AccountBalance orderInfo);

    /**
     * 数据加载失败的回调
     */
    void onOrderInfoFailed();
}

/*
 * Receives the outcome of fetchIpoBuyingInfo: buying power data, or unavailability.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo.hk;

import com.talvidor.library.tradenetwork.bean.BuyingPowerInfo;

public interface IpoBuyingCallback {
    /**
     * 当前账户无新股购买权限或当前股票无待申购新股时触发
     */
    void onBuyingUnavailable();

    /**
     * 当找到待购买新股后触发
     */
    void onBuyingInfoLoaded(BuyingPowerInfo info);
}

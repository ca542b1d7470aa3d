/*
 * Reports the result of one HK IPO listing check: a usable listing, or unavailability.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo.hk;

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;

public interface HkIpoTickerCallback {
    void onUnavailable();
    void onInfoLoaded(HKIPOTickerListInfo info);
}

/*
 * Callback that returns fetched IPO buying info, or reports failure without detail.
 */
package com.talvidor.library.broker.common.ticker.manager.ipo;

import com.talvidor.library.tradenetwork.bean.IpoStockInfo;

public interface IpoBuyingCallback {
    void onSuccess(IpoStockInfo info);
    void onFailure();
}

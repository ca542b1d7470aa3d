/*
 * Callback raised when the trade token expires, receiving the lock details.
 */
package com.talvidor.library.tradenetwork.session;

import com.talvidor.library.tradenetwork.TradeLockInfo;

public interface TradeStatusListener {
    void onTokenExpire(TradeLockInfo lockInfo);
}

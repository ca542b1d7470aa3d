package com.talvidor.library.broker.common.ticker.manager.callback;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * The change callbacks pass the previous status, ticker or account, so listeners can compare old
 * with new.
 */
public interface TickerTradeListener {

    void onTickerLoaded(Context context);

    void onStatusChanged(Context context, int oldStatus);

    void onDataChanged(Context context, int oldTradeStatus, TickerBase oldTickerBase);

    void onAccountChanged(Context context, AccountInfo newBrokerAccount, AccountInfo oldBrokerAccount);

}

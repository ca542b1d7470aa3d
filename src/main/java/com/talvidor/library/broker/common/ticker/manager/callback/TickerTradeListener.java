package com.talvidor.library.broker.common.ticker.manager.callback;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

/**
 * What a tap on a ticker's trade entry leads to: the account mismatch, opening an account, setting
 * the trade password, or the account to trade the ticker with.
 */
public interface TickerTradeListener {

    void onAccountMismatch(Context context, AccountInfo currentAccountInfo, AccountInfo otherAccountInfo);

    void onOpenAccount(Context context, int brokerId);

    void onSetTradePassword(Context context);

    void onAccountSelected(Context context, int brokerId, TickerBase tickerBase);

}

/*
 * Declares how trade data is requested. Six request methods each take a Context and a
 * TradeCallback, and vary in whether they also take an int type, a TickerBase and a string
 * parameter map. isRunning, canSubmit and cancel cover request state.
 */
package com.talvidor.commonmodule.trade.request;

import android.content.Context;

import com.talvidor.core.framework.bean.TickerBase;

import java.util.Map;

public interface TradeRequestApi {

    void requestTrade(Context context, int type, TickerBase tickerBase, Map<String, String> params, TradeCallback callback);

    void requestTradeByType(Context context, int type, Map<String, String> params, TradeCallback callback);

    void requestWithBean(Context context, TickerBase tickerBase, TradeCallback callback);

    void requestWithBeanAndParams(Context context, TickerBase tickerBase, Map<String, String> params, TradeCallback callback);

    void requestWithParams(Context context, Map<String, String> params, TradeCallback callback);

    boolean isRunning();

    boolean canSubmit(TickerBase tickerBase);

    void cancel();

    /**
     * Takes the same arguments as requestTradeByType.
     */
    void requestInBackground(Context context, int type, Map<String, String> params, TradeCallback callback);
}

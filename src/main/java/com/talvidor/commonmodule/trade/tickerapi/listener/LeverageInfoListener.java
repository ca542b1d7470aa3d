/*
 * Single-method callback delivering a list of TradingType entries.
 */
package com.talvidor.commonmodule.trade.tickerapi.listener;

import com.talvidor.commonmodule.trade.model.TradingType;

import java.util.List;

public interface LeverageInfoListener {
    void showLeverageInfoListener(List<TradingType> tradingTypes);
}

/*
 * Callbacks through which chart order logic drives its trade UI: showing a tip, hiding the trade
 * button, and passing broker ids, trade-state flags, tip text and trading types.
 */
package com.talvidor.library.broker.common.ticker.manager.callback;

import com.talvidor.commonmodule.trade.model.TradingType;

import java.util.List;

public interface ChartOrderView {
    void showTradeTip();

    void hideTradeButton();

    void setBrokerId(int brokerId);

    void setTradeState(boolean isOpenOrderValid, boolean isPositionValid, boolean isPriceValid, int brokerId);

    void setRecommendBrokerId(int brokerId);

    void setTipText(CharSequence tips);

    void setTradingTypes(List<TradingType> tradingTypes);
}

package com.talvidor.library.broker.common.ticker.manager.callback;

import com.talvidor.commonmodule.trade.model.TradingType;

import java.util.List;

public interface ChartOrderView {
    void showLoading();

    void hideLoading();

    void setSelectedTab(int state);

    /**
     * Reports separately whether open orders, positions and price data are valid, along with the
     * broker id.
     */
    void updateState(boolean isOpenOrderValid, boolean isPositionValid, boolean isPriceValid, int brokerId);

    void showErrorCode(int errorCode);

    void showMessage(CharSequence errorMsg);

    void showTradingTypes(List<TradingType> tradingTypes);
}

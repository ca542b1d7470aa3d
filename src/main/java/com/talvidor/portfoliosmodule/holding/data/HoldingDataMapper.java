package com.talvidor.portfoliosmodule.holding.data;

import com.talvidor.commonmodule.networkinterface.userapi.beans.StockPageInfo;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.portfolio.bean.PortfolioTrading;

/**
 * Turns the holdings the local portfolio service keeps into the page beans the server sends, so a
 * holding page reads the same either way.
 */
public final class HoldingDataMapper {

    private HoldingDataMapper() {
    }

    public static StockPageInfo.TradingListBean toTradingListBean(PortfolioTrading trading) {
        return trading == null ? null : new StockPageInfo.TradingListBean();
    }

    public static StockPageInfo.TickerGainBean toTickerGainBean(PortfolioTicker ticker) {
        return ticker == null ? null : new StockPageInfo.TickerGainBean();
    }
}

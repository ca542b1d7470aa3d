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

    /**
     * The header of a holding from the row the portfolio service keeps: the quote and the shares
     * held; the gains are the server's and stay empty here.
     */
    public static HoldingDetailInfo toHoldingDetailInfo(PortfolioTicker ticker, String currencySymbol) {
        HoldingDetailInfo info = new HoldingDetailInfo();
        info.symbolName = ticker.getDisSymbol();
        info.tickerName = ticker.getTickerName();
        info.exchangeCode = ticker.getDisExchangeCode();
        info.currencySymbol = currencySymbol;
        info.priceString = ticker.getCurrentPrice();
        info.increasePriceString = ticker.getPriceChange();
        info.increasePercentString = ticker.getPriceChangePercent();
        info.lastPrice = ticker.getCurrentPrice();
        info.holdings = ticker.getShares();
        return info;
    }

    /**
     * The server's shares, cost and gains of the holding over those the header has.
     */
    public static void applyTickerGain(HoldingDetailInfo info, StockPageInfo.TickerGainBean gain) {
        if (gain == null) {
            return;
        }
        info.holdings = gain.holdings;
        info.costPrice = gain.costPrice;
        info.totalCost = gain.totalCost;
        info.marketValue = gain.marketValue;
        info.dayGain = gain.dayGain;
        info.dayGainRatio = gain.dayGainRatio;
        info.totalGain = gain.totalGain;
        info.totalGainRatio = gain.totalGainRatio;
    }

    /**
     * A transaction of the server's page as a row of the holding's trade list.
     */
    public static CashEditData toCashEditData(StockPageInfo.TradingListBean trading) {
        CashEditData data = new CashEditData();
        data.type = trading.type;
        data.date = trading.date;
        data.amount = trading.amount;
        data.priceString = trading.price;
        data.commisitionString = trading.commission;
        return data;
    }
}

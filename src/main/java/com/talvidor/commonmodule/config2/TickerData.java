/*
 * Serializable bundle for opening a ticker: a TickerKey built from one of several source types, an
 * optional price snapshot and display and navigation settings. Each constructor builds the key
 * from its source; some also copy price data into a RealtimePrice.
 */
package com.talvidor.commonmodule.config2;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FinancialPerspectiveTickerBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.WlasTickerTuple;
import com.talvidor.core.framework.bean.Ticker;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

import java.io.Serializable;

public class TickerData implements Serializable {
    private static final long serialVersionUID = -1294541378848292779L;
    public TickerKey tickerKey;
    public String stockId;
    public RealtimePrice realtimePrice;
    /**
     * -1 is the value kept when no broker is set.
     */
    public int brokerId = -1;
    public int orientation = 1; // 横竖屏

    /**
     * Values for jumpFlag.
     */
    public static final int FLAG_NONE = 0; // 横竖屏都可以
    public static final int FLAG_ONLY_LAND = 1; // 只可以横屏
    /**
     * -1 is the value kept when no landscape type is chosen.
     */
    public int mDefaultLandType = -1;
    public int jumpFlag = FLAG_NONE;
    public String initPage = "";
    public Integer sortOrder;
    public String extInfo;
    public String portfolioID;
    public String paperId;
    public String mRegionType;

    public TickerData(TickerKey key) {
        tickerKey = key;
    }

    public TickerData(TickerKey key, int jumpFlag) {
        tickerKey = key;
        this.jumpFlag = jumpFlag;
    }

    @Deprecated
    public TickerData(TickerInfo tickerInfo) {
        tickerKey = new TickerKey(tickerInfo);
        // Without a current price (close, else price) realtimePrice stays null.
        if (tickerInfo.getCurPrice() == null) return;
        realtimePrice = new RealtimePrice(tickerInfo.getCurPrice(), tickerInfo.change, tickerInfo.changeRatio);
    }

    public TickerData(FinancialPerspectiveTickerBean bean) {
        tickerKey = new TickerKey(bean);
    }

    public TickerData(LinkTickerBean bean) {
        tickerKey = new TickerKey(bean);
    }


    public TickerData(WlasTickerTuple wlasTickerTuple) {
        this.tickerKey = new TickerKey(wlasTickerTuple);
        if (wlasTickerTuple.getCurPrice() == null) return;
        realtimePrice = new RealtimePrice(wlasTickerTuple.getCurPrice(), wlasTickerTuple.change, wlasTickerTuple.changeRatio);
    }

    public TickerData(TickerBase tickerBase) {
        this.tickerKey = new TickerKey(tickerBase);
    }

    public TickerData(TickerQuote ticker) {
        this.tickerKey = new TickerKey(ticker);
        // No close means no price snapshot, and then the status is not copied either.
        if (ticker.getClose() == null) return;
        realtimePrice = new RealtimePrice(ticker.getClose(), ticker.getChange(), ticker.getChangeRatio());
        realtimePrice.setStatus(ticker.getStatus());

    }


    //组合持仓跳转
    public TickerData(PortfolioTicker ticker) {
        // This source always yields a price snapshot, and unlike the other constructors it also
        // copies the UTC offset, trade time and status and records the portfolio id as a string.
        this.tickerKey = new TickerKey(ticker);
        this.portfolioID = ticker.getPortfolioId() + "";
        realtimePrice = new RealtimePrice(ticker.getCurrentPrice(), ticker.getPriceChange(), ticker.getPriceChangePercent());
        realtimePrice.utcOffset = ticker.getUtcOffset();
        realtimePrice.tradeTime = ticker.getTradeTime();
        realtimePrice.setStatus(ticker.getStockStatus());
    }

    public TickerData(TickerOptionBean option) {
        // Only the key is built from the option; all other fields keep their defaults.
        this(new TickerKey(option));
    }
}

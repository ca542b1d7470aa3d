/*
 * Holds one sector tile: display strings for its change and market value, plus the leading
 * ticker's name, symbol, exchange and moves, all filled in by HotSectorConverter.
 */
package com.talvidor.marketmodule.list.view.hotsector;

import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;

/**
 * 热门板块中的一个板块
 */
public class HotSectorItem extends CommonBaseMarketViewModel {
    public String chg;
    public String changeRadio;
    public int changeType = 0;
    public String marketValue;//市值
    public String leadingTickerDisSymbol; //领涨股-代码
    public String leadingTickerDisExchangeCode; //领涨股-交易所
    public String leadingTickerName; //领涨股-名称
    public String leadingTickerChange; //领涨股-涨跌
    public String leadingTickerChangeRatio; //领涨股-涨跌幅
    public @Deprecated
    int fontScheme = 1;

    public HotSectorItem(String id) {
        super(id);
        // The fixed view type 83 separates sector items from the card, which uses 10.
        this.viewType = 83;
    }
}

/*
 * Data for a listed-IPO ranking row, fixed to view type 13. The prices, change and market value
 * are held as strings, and mRawData keeps the bean the row was built from.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoListedBean;
import com.talvidor.commonmodule.position.model.PositionItem;

/**
 * Ipo类型排行item
 */
public class IpoTickerViewModel extends PositionItem {
    public int tickerId;

    public String tickerSymbol;
    public String tickerName;
    // 交易所
    public String exchangeCode;

    public String listedDate;

    public int tickerType;
    // 当显示股票名称时显示
    public boolean isNameOverSymbol;

    public String totalChangeRatio; //累计涨幅
    public String latestPrice; // 最新价格
    public String issuePrice;
    public String change; // 涨跌额
    public String changeRatio;
    public String marketValue;

    /**
     * Starts at scheme 1 unless the caller sets another.
     */
    public int fontScheme = 1;

    public TickerData tickerEntry;

    public IpoListedBean mRawData;

    public IpoTickerViewModel() {
        this.viewType = 13;
    }
}

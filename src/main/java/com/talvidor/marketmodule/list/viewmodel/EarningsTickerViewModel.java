/*
 * Plain data for an earnings-release row, fixed to view type 6; every field is public and filled
 * by the caller.
 */
package com.talvidor.marketmodule.list.viewmodel;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.model.PositionItem;

public class EarningsTickerViewModel extends PositionItem {
    public int tickerId;

    public String tickerSymbol;
    public String tickerName;
    // 交易所
    public String exchangeCode;
    // 财报发布时间
    public String releaseDate;
    public boolean isNameOverSymbol;

    public int tickerType;
    // 预估每股收益
    public String projEps;
    // 是否显示直播
    public boolean isShowLiveIcon;

    /**
     * Starts at scheme 1 unless the caller sets another.
     */
    public int fontScheme = 1;

    public TickerData tickerEntry;

    public EarningsTickerViewModel() {
        this.viewType = 6;
    }
}

/*
 * Holds one search-list row: ticker identity and display fields, display settings, the account and
 * keywords it was built for, and per-row flags; the viewType read by the adapter is inherited from
 * PositionItem.
 */
package com.talvidor.library.broker.common.search;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.library.tradenetwork.bean.AccountInfo;

import java.util.HashMap;
import java.util.List;

public class SearchItem extends PositionItem {

    public String tickerId;
    public String exchangeCode;
    public String disExchangeCode;
    public String tickerName;
    public String tickerSymbol;
    public String portfolioListName = "";

    public boolean isNameOverSymbol;
    public int fontScheme = 1;
    public TickerBase tickerBase;
    public List<Integer> brokerIds;
    public HashMap<Integer, Boolean> brokerFractionMap;
    public AccountInfo accountInfo;
    public String mKeyWords;
    public boolean isShowTipsDialog;
    /** Whether the row shows its split line; the entry factory turns it on for every result. */
    public boolean isShowSplit;
    public boolean isNeedJudgmentUSOption;// 判断美股是否支持美股期权

    /**
     * Gives false for a missing account, map or map entry, e.g. map {3: true} gives true for
     * broker id 3 and false for broker id 5.
     */
    public boolean showUsFracFlag() {
        return accountInfo != null
                && brokerFractionMap != null
                && brokerFractionMap.get(accountInfo.brokerId) != null
                && brokerFractionMap.get(accountInfo.brokerId);
    }
}

package com.talvidor.portfoliosmodule.list.model;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;

/**
 * One ticker row of the position manager: the position it stands for and whether the row is
 * checked. supportSymbolName is off for options, whose rows show no symbol name; isShowSplit asks
 * for the divider under the row.
 */
public class PortfolioTickerItem extends ListItem {
    public PortfolioTicker wbPosition;
    public boolean isSelect;
    public boolean supportSymbolName;
    public boolean isShowSplit;

    public PortfolioTickerItem(PortfolioTicker wbPosition) {
        this.wbPosition = wbPosition;
    }

    public String getDisplayName() {
        return wbPosition == null ? null : wbPosition.getTickerName();
    }
}

package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * A recently visited fund of the wealth search.
 */
public class FundVisitItem extends ListItem {
    public TickerQuote data;

    public FundVisitItem(TickerQuote data) {
        this.data = data;
        this.viewType = 249;
    }
}

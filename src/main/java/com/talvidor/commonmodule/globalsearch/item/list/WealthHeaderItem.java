package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.bean.TickerQuote;

import java.util.ArrayList;

/**
 * Head of the wealth search landing list; data holds the tickers it shows.
 */
public class WealthHeaderItem extends ListItem {
    public ArrayList<TickerQuote> data;

    public WealthHeaderItem(ArrayList<TickerQuote> data) {
        this.data = data != null ? data : new ArrayList<>();
        this.viewType = 247;
    }
}

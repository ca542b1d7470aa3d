/*
 * One ETF card row: group comment, display name, formatted change ratio, change type for coloring,
 * and ticker symbol fields.
 */
package com.talvidor.marketmodule.list.view.hotetf.list;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HotEtfItem extends ListItem {

    public String comment;
    public String name;
    public String changeRatio;
    public int changeType;

    public String tickerDisSymbol;
    public String tickerExchangeCode;
}

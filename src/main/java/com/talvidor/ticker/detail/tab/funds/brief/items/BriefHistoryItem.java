/*
 * List row holding a fund's history entries and a title; the constructor fixes viewType 100203,
 * which is distinct from the other brief rows.
 */
package com.talvidor.ticker.detail.tab.funds.brief.items;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefHistoryNet;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.List;

public class BriefHistoryItem extends ListItem {
    public String title;
    public List<FundBriefHistoryNet> historysNet;

    public BriefHistoryItem() {
        this.viewType = 100203;
    }
}

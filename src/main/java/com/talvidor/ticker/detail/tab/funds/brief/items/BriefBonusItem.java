/*
 * List row holding a fund's bonus entries and a title; the constructor fixes viewType 100202,
 * which is distinct from the other brief rows FundsBriefModel builds.
 */
package com.talvidor.ticker.detail.tab.funds.brief.items;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefBonus;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.List;

public class BriefBonusItem extends ListItem {
    public String title;
    public List<FundBriefBonus> fundBriefBonuses;

    public BriefBonusItem() {
        this.viewType = 100202;
    }
}

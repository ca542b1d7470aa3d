/*
 * List row holding a fund's split entries and a title, tagged with viewType 100204 by its
 * constructor.
 */
package com.talvidor.ticker.detail.tab.funds.brief.items;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.SplitBrief;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.List;

public class BriefSplitItem extends ListItem {
    public String title;
    public List<SplitBrief> splitBrief;

    public BriefSplitItem() {
        this.viewType = 100204;
    }
}

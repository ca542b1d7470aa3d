package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Title above the recently visited funds of the wealth search.
 */
public class FundVisitTitleItem extends ListItem {
    public String mTitle;

    public FundVisitTitleItem(String title) {
        this.mTitle = title;
        this.viewType = 248;
    }
}

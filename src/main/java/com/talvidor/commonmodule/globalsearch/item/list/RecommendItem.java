package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.ArrayList;

/**
 * The grid of recommended tickers on the search landing list.
 */
public class RecommendItem extends ListItem {
    public ArrayList<ListItem> recommendTickerlist = new ArrayList<>();

    public RecommendItem() {
        this.viewType = 243;
    }

    public void addData(ListItem item) {
        recommendTickerlist.add(item);
    }
}

/*
 * Bar-chart row with a title, the largest short-interest value, one string per bar and matching
 * labels.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.item;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.List;

public class ShortBarsItem extends ListItem {
    public String title;
    public String maxShortShares;
    public List<String> entryList;
    public List<String> labels;

}

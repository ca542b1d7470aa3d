/*
 * List row model that adds a detail-type string to the base ListItem.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model2;

import com.talvidor.core.framework.baseui.model.ListItem;

public class HolderDetailItem extends ListItem {
    public String detailType;
}

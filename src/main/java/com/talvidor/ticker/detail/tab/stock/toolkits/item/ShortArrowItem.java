/*
 * List row of view type 103 with an arrow-visibility flag, off by default.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public class ShortArrowItem extends ListItem {

    public boolean isArrowShow = false;

    {
        viewType = 103;
    }
}

/*
 * Immutable list row of view type 110 wrapping one TickerData; ToolKitsFragment scrolls to the
 * first row of this type.
 */
package com.talvidor.ticker.detail.tab.stock.toolkits.item;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.core.framework.baseui.model.ListItem;

public class TickerEntryItem extends ListItem {
    private final TickerData mTickerEntry;

    {
        viewType = 110;
    }

    public TickerEntryItem(TickerData mTickerEntry) {
        this.mTickerEntry = mTickerEntry;
    }

    public TickerData getTickerEntry() {
        return mTickerEntry;
    }
}

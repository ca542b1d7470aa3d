/*
 * List entry for the new-rule card; each instance reports view type 0xff, which the adapter uses
 * to pick the card layout and skip binding.
 */
package com.talvidor.marketmodule.screener.stocks.home.adapter.itemview;

import com.talvidor.core.framework.baseui.model.ListItem;

public class ScreenerRuleCardItem extends ListItem {

    public final static int NEW_SCREENER_RULE_CARD_VIEW_TYPE = 0xff;
    public int screenerType = 1;

    public ScreenerRuleCardItem() {
        // The no-argument form gives screenerType 1.
        this(1);
    }

    public ScreenerRuleCardItem(int type) {
        viewType = NEW_SCREENER_RULE_CARD_VIEW_TYPE;

        screenerType = type;
    }
}

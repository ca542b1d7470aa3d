/*
 * Menu data that MarketMenuBuilder chooses for splitType 0; it differs from its parent only in
 * using view type 135 instead of 23.
 */
package com.talvidor.marketmodule.list.view.menu;

public class MarketMenuSplitData extends MarketMenuListData {

    public MarketMenuSplitData(String globalId) {
        super(globalId);
        viewType = 135;
    }
}

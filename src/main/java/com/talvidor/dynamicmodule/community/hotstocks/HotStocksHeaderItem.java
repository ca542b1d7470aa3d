/*
 * List section holding a title over HotStockItem rows, tagged by its constructor with view type
 * 32.
 */
package com.talvidor.dynamicmodule.community.hotstocks;

import com.talvidor.dynamicmodule.community.model.ListSection;

public class HotStocksHeaderItem extends ListSection<HotStockItem> {
    public HotStocksHeaderItem(String title) {
        super(title);
        viewType = 32;
    }
}

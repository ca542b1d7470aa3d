/*
 * Search-result variant of the hot-stock row, reusing the same fields with view type 38.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.item;

public class HotStockSearchItem extends HotStockItem {
    public HotStockSearchItem(){
        viewType = 38;
    }
}

/*
 * Placeholder row with a fixed id, so every instance equals every other under ScreenerItem's
 * id-based equality.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

public class FilterEmptyItem extends ScreenerItem {

    private static final String EMPTY_ID = "empty_id_x";

    public FilterEmptyItem() {
        this.viewType = TYPE_FILTER_EMPTY;
        this.mId = EMPTY_ID;
    }
}

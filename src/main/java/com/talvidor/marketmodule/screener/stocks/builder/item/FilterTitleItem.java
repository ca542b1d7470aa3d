/*
 * Section heading row carrying only its title text.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

public class FilterTitleItem extends ScreenerItem {

    public String title;

    public FilterTitleItem() {
        this.viewType = TYPE_FILTER_TITLE;
    }
}

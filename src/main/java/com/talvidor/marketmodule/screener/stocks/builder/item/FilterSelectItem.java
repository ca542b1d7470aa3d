/*
 * Single-choice filter row holding a screener name and whether it is selected.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

public class FilterSelectItem extends ScreenerItem {

    public boolean isSelect;
    public String mScreenerName;

    public FilterSelectItem() {
        this.viewType = TYPE_FILTER_SELECT;
    }
}

/*
 * Title row of the region list, carrying the isSelect flag passed to it.
 */
package com.talvidor.marketmodule.list.viewmodel.region;

public class TitleItem extends RegionListItem {
    public boolean isSelect = false;

    public TitleItem(boolean isSelect) {
        this.viewType = RegionListItem.TYPE_TITLE;
        this.isSelect = isSelect;
    }
}

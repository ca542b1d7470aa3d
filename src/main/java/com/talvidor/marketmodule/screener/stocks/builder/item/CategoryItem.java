/*
 * List row for a screener category group, built from a group id and label and tagged with the
 * category view type.
 */
package com.talvidor.marketmodule.screener.stocks.builder.item;

public class CategoryItem extends ScreenerItem {

    public boolean hasMore;

    public String mGroupId;
    public boolean isExpand;
    public String mLabel;

    public CategoryItem(String id, String label) {
        this.mGroupId = id;
        this.viewType = TYPE_SCREENER_CATEGORY;
        this.mLabel = label;
    }

}

/*
 * List row that shows a category label, tagged with the category view type.
 */
package com.talvidor.marketmodule.list.viewmodel.region;

public class RegionCategoryItem extends RegionListItem {
    public String mLabel;

    public RegionCategoryItem(String label) {
        this.viewType = RegionListItem.TYPE_REGION_CATEGORY;
        mLabel = label;
    }
}

/*
 * Region list row holding one Region2; the constructor picks the selected or unselected view type
 * from isSelected.
 */
package com.talvidor.marketmodule.list.viewmodel.region;

import com.talvidor.basicdata.course.Region2;

public class SelectedRegionItem extends RegionListItem {
    public Region2 mRegion;

    public SelectedRegionItem(Region2 region, boolean isSelected) {
        this.mRegion = region;
        this.viewType = isSelected ? RegionListItem.TYPE_SELECTED_REGION : RegionListItem.TYPE_UNSELECT_REGION;
    }
}

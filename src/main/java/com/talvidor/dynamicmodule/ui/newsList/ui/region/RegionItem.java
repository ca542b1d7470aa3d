package com.talvidor.dynamicmodule.ui.newsList.ui.region;

import com.talvidor.dynamicmodule.ui.newsList.ui.settings.NewsRegion;

/**
 * One row of the region list: mType is a CountrySelectAdapter.ItemType value; a country row holds
 * its region, a continent row its name.
 */
public class RegionItem {
    public int mType;
    public NewsRegion region;
    public String continetName;
    public boolean isSelected;
}

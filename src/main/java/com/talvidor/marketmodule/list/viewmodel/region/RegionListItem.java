/*
 * Base for region list rows; the four constants are the values its subclasses store in viewType.
 */
package com.talvidor.marketmodule.list.viewmodel.region;

import com.talvidor.core.framework.baseui.model.ListItem;

public class RegionListItem extends ListItem {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SELECTED_REGION = 2;
    public static final int TYPE_UNSELECT_REGION = 3;
    public static final int TYPE_REGION_CATEGORY = 4;
}

/*
 * Holds the header text that ItemGlobalTitleView shows.
 */
package com.talvidor.exploremodule.list.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public class GlobalTitleItem extends ListItem {
    public String title;
}

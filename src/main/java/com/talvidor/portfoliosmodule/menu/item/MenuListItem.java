/*
 * Base class for menu entries; the four constants are the viewType values the adapter switches on
 * for layout and binding.
 */
package com.talvidor.portfoliosmodule.menu.item;

import com.talvidor.core.framework.baseui.model.ListItem;

public class MenuListItem extends ListItem {

    public static final int VIEW_TYPE_GROUP = 10001;
    public static final int VIEW_TYPE_PORTFOLIO_ITEM = 10002;
    public static final int VIEW_TYPE_RULE_ITEM = 10003;
    public static final int VIEW_TYPE_EMPTY = 10004;
}

/*
 * Base list item holding view type codes 1000 and 1001, which subclasses assign to viewType.
 */
package com.talvidor.ticker.detailsub.viewtype;

import com.talvidor.core.framework.baseui.model.ListItem;

public class TickerViewTypes extends ListItem {
    public static final int VIEW_TYPE_HK_INFO = 1000;
    public static final int VIEW_TYPE_WARRANT_ITEM = 1001;
}

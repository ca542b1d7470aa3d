/*
 * Item-type codes for the label edit list: title rows, selected labels and unselected labels.
 */
package com.talvidor.dynamicmodule.ui.topnewsedit.model;

import com.talvidor.core.framework.baseui.model.ListItem;

public class NewsLabelItem extends ListItem {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_SELECTED_NEWS_LABEL = 2;
    public static final int TYPE_UNSELECT_NEWS_LABEL = 3;
}

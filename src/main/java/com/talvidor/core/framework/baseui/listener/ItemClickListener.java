/*
 * Callback for a click on a list row, given the clicked view, its position and its ListItem.
 */
package com.talvidor.core.framework.baseui.listener;

import android.view.View;

import com.talvidor.core.framework.baseui.model.ListItem;

public interface ItemClickListener<ItemType extends ListItem> {
    void onItemClick(final View view, final int pos, final ItemType item);
}

package com.talvidor.commonmodule.globalsearch.item.list;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * Last row of the history list, offering to clear all history.
 */
public class BottomItem extends ListItem {
    public BottomItem() {
        this.viewType = 242;
    }
}

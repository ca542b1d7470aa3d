/*
 * List row that wraps a list of handicap items, storing the caller's list by reference.
 */
package com.talvidor.ticker.common.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;
import java.util.ArrayList;

public class HandicapItemList extends ListItem implements Serializable {
    public ArrayList<HandicapItem> items;

    public HandicapItemList(ArrayList<HandicapItem> items) {
        this.items = items;
    }
}

package com.talvidor.commonmodule.position.model;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * A row of a feed or list that knows its place: {@link #viewType} (from ListItem) picks the row
 * layout, {@link #position} is the row's index in the section it came from (used for tracking and
 * for the "nth card" styling); -1 when not set.
 */
public class PositionItem extends ListItem {

    public int position = -1;
    /**
     * Whether the row draws its split line.
     */
    public boolean isShowSplit;
    /**
     * The feed card the row came from; rows of one card share it, so the feed divider can tell
     * where a card ends.
     */
    public int sectorId;

    public PositionItem() {
    }

    public PositionItem(int viewType) {
        this.viewType = viewType;
    }
}

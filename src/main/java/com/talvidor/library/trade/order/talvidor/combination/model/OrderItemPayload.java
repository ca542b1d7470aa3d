package com.talvidor.library.trade.order.talvidor.combination.model;

/**
 * The state of the whole list a row is bound with: delete mode, the expanded list, and whether the
 * row carries the add button (only the last row, while more legs may be added).
 */
public class OrderItemPayload {

    public boolean deleteMode;

    public boolean expanded;

    public boolean showAdd;

    public OrderItemPayload(boolean deleteMode, boolean expanded, boolean showAdd) {
        this.deleteMode = deleteMode;
        this.expanded = expanded;
        this.showAdd = showAdd;
    }
}

/*
 * Callbacks that report a new sort state, with or without the column key.
 */
package com.talvidor.commonmodule.widget.table;

public interface OnSortChangeListener {

    /**
     * 通知选择变更
     */
    void onSortChanged(SortDirection sortDirection);

    void onSortChanged(String sortKey, SortDirection sortDirection);
}

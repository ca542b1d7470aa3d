package com.talvidor.marketmodule.list.callback;

/**
 * Told the sort key of a table column and the sort type chosen for it when a header is tapped.
 */
public interface SortChangeListener {
    void onSortChanged(String sortKey, int sortType);
}

package com.talvidor.library.broker.wbhk.fund.views;

/**
 * What the assets page tells its fund position list: the rows' horizontal scroll offset, the
 * filter (keyword and type) and a refresh. Written from AssetsFundPositionListView, its
 * implementer.
 */
public interface FundPositionListener extends OutScroller {

    void setItemScrollX(int scrollX);

    void setFilter(String keyword, int filterType);

    void refresh();

    /**
     * The sticky header's sort choice is the list's filter: the sort key and its type.
     */
    @Override
    default void onSortChanged(String sortKey, int sortType) {
        setFilter(sortKey, sortType);
    }
}

package com.talvidor.library.broker.wbhk.fund.views;

/**
 * What the assets page tells its fund position list: the rows' horizontal scroll offset, the
 * filter (keyword and type) and a refresh. Written from AssetsFundPositionListView, its
 * implementer.
 */
public interface FundPositionListener {

    void setItemScrollX(int scrollX);

    void setFilter(String keyword, int filterType);

    void refresh();
}

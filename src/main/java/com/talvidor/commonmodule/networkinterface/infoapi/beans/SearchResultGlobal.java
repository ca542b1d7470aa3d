package com.talvidor.commonmodule.networkinterface.infoapi.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One answer of the global search: a page of results per section. A section the server did not
 * search is null.
 */
public class SearchResultGlobal implements Serializable {
    public Section<SearchGlobalStockItem> stocks;
    public Section<SearchItemGlobal> news;
    public Section<SearchItemGlobal> comments;
    public Section<SearchItemGlobal> help;
    public Section<SearchItemGlobal> user;
    public Section<SearchItemGlobal> socialGroup;

    /**
     * One page of a section; hasMore tells whether a next page exists.
     */
    public static class Section<T> implements Serializable {
        public ArrayList<T> datas;
        public boolean hasMore;
        public int pageIndex;
    }
}

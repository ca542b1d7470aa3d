package com.talvidor.commonmodule.views.recyclerview.index;

import java.util.ArrayList;
import java.util.List;

/**
 * A section pinned above the sorted list, such as the common regions: a title row and its items,
 * shown with the adapter's own view holders, under the index letter index.
 */
public class IndexHeader<T extends IndexableItem> {

    private final IndexableAdapter<T> adapter;
    private final String index;
    private final String indexTitle;
    private final List<T> datas;

    public IndexHeader(IndexableAdapter<T> adapter, String index, String indexTitle, List<T> datas) {
        this.adapter = adapter;
        this.index = index;
        this.indexTitle = indexTitle;
        this.datas = datas == null ? new ArrayList<>() : datas;
    }

    public IndexableAdapter<T> getAdapter() {
        return adapter;
    }

    public String getIndex() {
        return index;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public List<T> getDatas() {
        return datas;
    }
}

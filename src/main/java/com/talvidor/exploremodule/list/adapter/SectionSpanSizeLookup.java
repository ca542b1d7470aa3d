/*
 * Tells a GridLayoutManager to stretch a sectioned adapter's header and footer rows across every
 * column, while child cells take one column each. For a span count of 2, a header position takes
 * both spans.
 */
package com.talvidor.exploremodule.list.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    protected SectionedAdapter<?, ?, ?> adapter = null;
    protected GridLayoutManager gridLayoutManager = null;

    public SectionSpanSizeLookup(SectionedAdapter<?, ?, ?> adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        if (adapter.isHeader(position) || adapter.isFooter(position)) return gridLayoutManager.getSpanCount();
        return 1;
    }
}

/*
 * Creates view holders for the split table: type 707 gives the SplitTitleHolder header, 709 gives
 * a SplitItemHolder row, and any other type gives null. The compact flag set at construction is
 * passed to both, so the header and the rows drop their columns together.
 */
package com.talvidor.ticker.detail.tab.stock.announce.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.detail.tab.stock.announce.holder.SplitItemHolder;
import com.talvidor.ticker.detail.tab.stock.announce.holder.SplitTitleHolder;

public class AnnounceMixedViewHolderFactory extends SelectableItemAdapter {
    private boolean compact = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The no-argument form builds the non-compact layout.
     */
    public AnnounceMixedViewHolderFactory() {
        this(false);
    }

    public AnnounceMixedViewHolderFactory(boolean compact) {
        this.compact = compact;
    }

    @Override
    public BaseItemViewHolder<ListItem> createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 707: {
                return new SplitTitleHolder(parent, compact);
            }
            case 709: {
                return (BaseItemViewHolder) new SplitItemHolder(parent, compact);
            }
        }
        return null;
    }
}

/*
 * Creates view holders for the dividend table: type 707 gives a DividendTitleHolder header, 708
 * gives a DividendItemHolder row, and any other type gives null.
 */
package com.talvidor.ticker.detail.tab.stock.announce.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.R;
import com.talvidor.ticker.detail.tab.stock.announce.holder.DividendItemHolder;
import com.talvidor.ticker.detail.tab.stock.announce.holder.DividendTitleHolder;

public class AnnounceViewHolderFactory extends SelectableItemAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<ListItem> createItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 707: {
                BaseItemViewHolder<ListItem> holder = new DividendTitleHolder(parent, false);
                // Replaces the title_type text that the DividendTitleHolder constructor set, so
                // the dividend header shows this string instead. The middle heading stays visible
                // because hideMiddle is false.
                holder.setTextResource(R.id.title_type, R.string.GGXQ_GSSJ_2103_1008);
                return holder;
            }
            case 708: {
                return (BaseItemViewHolder) new DividendItemHolder(parent);
            }
        }
        return null;
    }
}

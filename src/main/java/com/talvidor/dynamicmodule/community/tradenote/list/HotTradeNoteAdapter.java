/*
 * Builds one HotTradeNoteViewHolder for every row of the full hot trade note list, whatever the
 * view type.
 */
package com.talvidor.dynamicmodule.community.tradenote.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;

public class HotTradeNoteAdapter extends SelectableItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is delegated to createItemViewHolder, so any view type gets the same
        // holder.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<HotTradeNoteItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // Ignores viewType.
        return new HotTradeNoteViewHolder(parent);
    }
}

/*
 * Shows trade note cards in a horizontal list and refreshes them either by a full reset or by an
 * item diff. When the adapter already holds items, setItems builds a TradeNoteDiffCallback over
 * copies of the old and new lists. It then swaps the backing items and dispatches only the changed
 * positions. The diff callback asks IdeaTradeNoteItem which rows are the same note and which have
 * changed content.
 */
package com.talvidor.dynamicmodule.community.tradenote.item;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.ListRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.dynamicmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses one layout, whatever its view type.
 */
public class IdeaHotTradeNoteAdapter extends ListRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holder creation is routed through createItemHolder, so the view type never selects a
        // different layout.
        return createItemHolder(parent, viewType);
    }

    public IdeaHotTradeNoteAdapter(Context mContext) {
        super(mContext);
    }

    public CommonViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(context, R.layout.item_idea_hot_trade_note_layout, parent);
    }

    @Override
    public void setItems(List list) {
        // 当前列表为空时直接设置数据，否则通过 DiffUtil 计算差异后局部刷新
        if (CollectionUtils.isEmpty(items)) {
            super.setItems(list);
        } else {
            // The callback copies both lists in its constructor, so clearing items on the
            // following lines does not change the diff. Passing true also makes DiffUtil look for
            // moved rows.
            DiffUtil.DiffResult result =
                    DiffUtil.calculateDiff(new TradeNoteDiffCallback(items, list), true);
            // The items are replaced before dispatchUpdatesTo, because the notifications it sends
            // make RecyclerView read the new items. A null list leaves items empty, and the diff
            // then reports every old row as removed.
            items.clear();
            if (!CollectionUtils.isEmpty(list))
                items.addAll(list);
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * Compares rows by position, with old and new positions indexing their own copied lists.
     */
    private class TradeNoteDiffCallback extends DiffUtil.Callback {
        private final List<IdeaTradeNoteItem> oldList = new ArrayList<>();
        private final List<IdeaTradeNoteItem> newList = new ArrayList<>();

        public TradeNoteDiffCallback(List<IdeaTradeNoteItem> oldList, List<IdeaTradeNoteItem> newList) {
            this.oldList.addAll(oldList);
            // A null new list is treated as an empty one, so getNewListSize returns 0.
            if (newList != null)
                this.newList.addAll(newList);
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A position outside either list counts as a different item instead of throwing.
            if (oldItemPosition < oldList.size() && newItemPosition < newList.size()) {
                return oldList.get(oldItemPosition).areItemsTheSame(newList.get(newItemPosition));
            }
            return false;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are only compared once both positions are in range. Out-of-range positions
            // report changed content.
            if (oldItemPosition < oldList.size() && newItemPosition < newList.size()) {
                return oldList.get(oldItemPosition).areContentsTheSame(newList.get(newItemPosition));
            }
            return false;
        }
    }
}

/*
 * Shows hot-discussion rows in one fixed layout. Once the adapter already holds items, it updates
 * them with DiffUtil instead of a full reset. setItems builds a DiffCallback over copies of the
 * current and incoming lists, computes the diff with move detection, swaps the backing list, then
 * dispatches the detailed changes. DiscussionItem itself decides whether two items are the same
 * and whether their contents match.
 */
package com.talvidor.dynamicmodule.community.discussion.item;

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

public class IdeaHotDiscussionAdapter extends ListRecyclerAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
        // Every view type gets the same holder from createHolder.
        return createHolder(viewGroup, itemViewType);
    }

    public IdeaHotDiscussionAdapter(Context context) {
        super(context);
    }

    public CommonViewHolder createHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(this.context, R.layout.item_idea_hot_discussion_layout, parent);
    }

    @Override
    public void setItems(List datas) {
        // The first fill, or any fill after the list has gone empty, skips diffing and goes
        // straight to the base adapter's setItems.
        if (CollectionUtils.isEmpty(this.items)) {
            super.setItems(datas);
            return;
        }
        // The callback is built before the clear below so it still captures the old rows; the true
        // flag asks DiffUtil to detect moves.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(this.items, datas), true);
        this.items.clear();
        // A null incoming list leaves the adapter empty, which matches the empty new list the
        // callback diffs against.
        if (!CollectionUtils.isEmpty(datas)) {
            this.items.addAll(datas);
        }
        result.dispatchUpdatesTo(this);
    }

    private class DiffCallback extends DiffUtil.Callback {

        /**
         * Private copies, so clearing and refilling the adapter's list does not change what the
         * diff compares.
         */
        private final List<DiscussionItem> oldList = new ArrayList<>();
        private final List<DiscussionItem> newList = new ArrayList<>();

        public DiffCallback(List<DiscussionItem> oldList, List<DiscussionItem> newList) {
            this.oldList.addAll(oldList);
            // A missing new list is diffed as an empty one
            if (newList != null) {
                this.newList.addAll(newList);
            }
        }

        @Override
        public int getOldListSize() {
            return this.oldList.size();
        }

        @Override
        public int getNewListSize() {
            return this.newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A position past the end of either list counts as a different item rather than
            // throwing.
            if (oldItemPosition >= this.oldList.size() || newItemPosition >= this.newList.size()) {
                return false;
            }
            DiscussionItem oldItem = this.oldList.get(oldItemPosition);
            DiscussionItem newItem = this.newList.get(newItemPosition);
            return oldItem.areItemsTheSame(newItem);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldItemPosition >= this.oldList.size() || newItemPosition >= this.newList.size()) {
                return false;
            }
            DiscussionItem oldItem = this.oldList.get(oldItemPosition);
            DiscussionItem newItem = this.newList.get(newItemPosition);
            return oldItem.areContentsTheSame(newItem);
        }
    }
}

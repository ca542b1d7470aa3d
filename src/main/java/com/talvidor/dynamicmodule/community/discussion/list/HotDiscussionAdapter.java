/*
 * Builds every row of the hot discussion list as a HotDiscussionViewHolder, whatever the viewType.
 * onCreateViewHolder passes straight to createItemViewHolder, so RecyclerView and the selectable
 * base adapter get the same kind of holder.
 */
package com.talvidor.dynamicmodule.community.discussion.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.dynamicmodule.community.discussion.list.item.DiscussionRowItem;

/**
 * All rows use HotDiscussionViewHolder, whatever their view type.
 */
public class HotDiscussionAdapter extends SelectableItemAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<DiscussionRowItem> createItemViewHolder(ViewGroup parent, int viewType) {
        return new HotDiscussionViewHolder(parent);
    }
}

/*
 * Supplies skeleton placeholder rows: onCreateViewHolder hands every request to
 * createItemViewHolder, which builds a TopNewsSkeletonHolder for item type 802 and a
 * TimeNewsSkeletonHolder for item type 800.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.dynamicmodule.ui.newslistv2.holders.TimeNewsSkeletonHolder;
import com.talvidor.dynamicmodule.ui.newslistv2.holders.TopNewsSkeletonHolder;

public class NewsListAdapter extends SelectableItemAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public BaseItemViewHolder<ListItem> createItemViewHolder(ViewGroup parent, int itemType) {
        if (itemType == 802) return new TopNewsSkeletonHolder(parent);
        if (itemType == 800) return new TimeNewsSkeletonHolder(parent);
        // Only the two types above get a holder here; any other item type comes back as null.
        return null;
    }
}

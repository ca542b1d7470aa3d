/*
 * Shows recommended search results in a load-more list, with every row inflated from one layout
 * and bound from a SearchResultListItemViewModel. Callers replace the whole list through
 * updateItems, which redraws everything.
 */
package com.talvidor.commonmodule.globalsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.view.list.RecommendRecyclerviewItemView;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.util.Collection;
import java.util.List;

public class RecommendAdapter extends LoadMoreRecyclerAdapter<ListItem, TypedViewHolder> {

    public RecommendAdapter(RecyclerView recyclerView, Collection<ListItem> data, int pageSize) {
        super(recyclerView, data, pageSize);
    }

    /**
     * A null list empties the current data instead of replacing it, and both branches end with a
     * full notifyDataSetChanged, so no item animations run.
     */
    public void updateItems(List<ListItem> items) {
        if (items != null) {
            setData2(items);
            notifyDataSetChanged();
        } else {
            getData().clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row uses search_recommend_recyclerview_item_view, and
        // its root must be a RecommendRecyclerviewItemView for the cast in bindItem to succeed.
        View view =
            LayoutInflater.from(context).inflate(R.layout.search_recommend_recyclerview_item_view, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return getData().get(position).viewType;
    }

    @Override
    public void bindItem(TypedViewHolder holder, ListItem item, int position) {
        RecommendRecyclerviewItemView itemView = (RecommendRecyclerviewItemView) holder.itemView;
        // Every item in the data must be a SearchResultListItemViewModel; any other ListItem
        // subtype throws ClassCastException here.
        SearchResultListItemViewModel searchResult = (SearchResultListItemViewModel) item;
        itemView.setData(searchResult);
    }
}

package com.talvidor.commonmodule.views.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.views.expandable.GroupedRecyclerAdapter;
import com.talvidor.views.table.adapter.TableViewHolder;

/**
 * An expandable list of title rows, each with the child rows it opens to, all held in
 * TableViewHolders. A title row is always shown, its children only while it is expanded; titles
 * start collapsed. The view types are the subclass's own.
 */
public abstract class BaseTableAdapter extends GroupedRecyclerAdapter {

    public abstract int groupCount();

    public abstract int childCount(int groupPosition);

    public abstract int groupViewType(int groupPosition);

    public abstract int childViewType(int groupPosition, int childPosition);

    public abstract TableViewHolder createTitleViewHolder(ViewGroup parent, int viewType);

    public abstract void bindTitleViewHolder(TableViewHolder holder, int position);

    public abstract TableViewHolder createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindChildViewHolder(TableViewHolder holder, int groupPosition, int childPosition);

    public boolean isExpanded(int groupPosition) {
        return isGroupExpanded(groupPosition);
    }

    /** Opens a closed title and closes an open one, then redraws the list. */
    public void toggleExpanded(int groupPosition) {
        toggleGroupExpanded(groupPosition);
    }

    @Override
    protected int getGroupCount() {
        return groupCount();
    }

    @Override
    protected int getChildCount(int groupPosition) {
        return childCount(groupPosition);
    }

    @Override
    protected int getGroupViewType(int groupPosition) {
        return groupViewType(groupPosition);
    }

    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        return childViewType(groupPosition, childPosition);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createTitleViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        bindTitleViewHolder((TableViewHolder) holder, groupPosition);
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildViewHolder((TableViewHolder) holder, groupPosition, childPosition);
    }
}

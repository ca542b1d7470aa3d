package com.talvidor.commonmodule.views.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The expandable GroupedRecyclerAdapter under the names of this package's callers: groups that
 * each hold child rows of one holder type. A group row is always shown; its children only while
 * the group is expanded. Groups start collapsed. A subclass may give groups view types of its own
 * through groupViewType.
 *
 * @param <VH> the holder of the child rows
 */
public abstract class GroupedRecyclerAdapter<VH extends RecyclerView.ViewHolder>
        extends com.talvidor.commonmodule.views.expandable.GroupedRecyclerAdapter {

    protected static final int TYPE_GROUP = 1;
    protected static final int TYPE_CHILD = 2;

    public abstract int groupCount();

    public abstract int childCount(int group);

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup container, int type);

    public abstract VH createChildViewHolder(ViewGroup container, int type);

    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int group);

    public abstract void bindChildViewHolder(VH holder, int group, int child);

    public int groupViewType(int group) {
        return TYPE_GROUP;
    }

    public void expandGroup(int group) {
        if (!isGroupExpanded(group)) {
            toggleGroupExpanded(group);
        }
    }

    public void collapseGroup(int group) {
        if (isGroupExpanded(group)) {
            toggleGroupExpanded(group);
        }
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
        return TYPE_CHILD;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        bindGroupViewHolder(holder, groupPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildViewHolder((VH) holder, groupPosition, childPosition);
    }
}

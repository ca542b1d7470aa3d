/*
 * Turns GroupedRecyclerAdapter's untyped hooks into typed ones: each group or child hook forwards
 * the view type, holder creation and binding to an abstract method that takes G or C. The
 * superclass decides whether a position is a group or a child row. It picks the create method by
 * remembering which view types came from group rows, so a subclass must keep its group and child
 * type values apart. The expansion state is kept by the superclass.
 */
package com.talvidor.commonmodule.views.expandable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A GroupedRecyclerAdapter with typed holders: group rows are held in G, child rows in C. Groups
 * start collapsed; isExpanded / toggleExpanded read and flip a group.
 */
public abstract class ExpandableGroupAdapter<G extends RecyclerView.ViewHolder, C extends RecyclerView.ViewHolder>
        extends GroupedRecyclerAdapter {

    public static final String TAG = "ExpandableGroupAdapter";

    protected abstract int getGroupType(int group);

    protected abstract int getChildType(int group, int child);

    protected abstract G inflateGroupHolder(ViewGroup parent, int viewType);

    protected abstract void bindGroupHolder(G holder, int group);

    protected abstract C inflateChildHolder(ViewGroup parent, int viewType);

    protected abstract void bindChildHolder(C holder, int group, int child);

    /**
     * Reads the superclass's expansion state, which is false for a group that has never been
     * toggled.
     */
    public boolean isExpanded(int group) {
        return isGroupExpanded(group);
    }

    public void toggleExpanded(int group) {
        toggleGroupExpanded(group);
    }

    @Override
    protected int getGroupViewType(int groupPosition) {
        return getGroupType(groupPosition);
    }

    @Override
    protected int getChildViewType(int groupPosition, int childPosition) {
        return getChildType(groupPosition, childPosition);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return inflateGroupHolder(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return inflateChildHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {
        // This cast holds only while group view types are created by inflateGroupHolder alone. If
        // a child type shares a group type's value, a group holder is made for that child, and
        // bindChildHolder's cast to C can throw ClassCastException.
        bindGroupHolder((G) holder, groupPosition);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindChildHolder((C) holder, groupPosition, childPosition);
    }
}

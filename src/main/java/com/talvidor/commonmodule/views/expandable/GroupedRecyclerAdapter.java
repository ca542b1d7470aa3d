package com.talvidor.commonmodule.views.expandable;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter over groups that each hold child rows, with view types of the
 * subclass's own choosing. A group row is always shown; its children only while the group is
 * expanded. Groups start collapsed.
 */
public abstract class GroupedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * The view types handed out for group rows, so onCreateViewHolder can tell them apart.
     */
    private final Set<Integer> groupViewTypes = new HashSet<>();

    protected abstract int getGroupCount();

    protected abstract int getChildCount(int groupPosition);

    protected abstract int getGroupViewType(int groupPosition);

    protected abstract int getChildViewType(int groupPosition, int childPosition);

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPosition);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition);

    public boolean isGroupExpanded(int groupPosition) {
        return expandedGroups.get(groupPosition, false);
    }

    /**
     * Expands a collapsed group and collapses an expanded one, then redraws the list.
     */
    public void toggleGroupExpanded(int groupPosition) {
        expandedGroups.put(groupPosition, !isGroupExpanded(groupPosition));
        notifyDataSetChanged();
    }

    private int visibleChildCount(int groupPosition) {
        return isGroupExpanded(groupPosition) ? getChildCount(groupPosition) : 0;
    }

    /**
     * The adapter position of a group row.
     */
    private int groupRowPosition(int groupPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += 1 + visibleChildCount(group);
        }
        return position;
    }

    /**
     * Redraws one child row; nothing happens while its group is collapsed.
     */
    public void notifyChildChanged(int groupPosition, int childPosition) {
        if (childPosition >= 0 && childPosition < visibleChildCount(groupPosition)) {
            notifyItemChanged(groupRowPosition(groupPosition) + 1 + childPosition);
        }
    }

    /**
     * Redraws a group row only.
     */
    public void refreshGroupHeader(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            notifyItemChanged(groupRowPosition(groupPosition));
        }
    }

    /**
     * Redraws a group row and the child rows it shows.
     */
    public void refreshGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < getGroupCount()) {
            notifyItemRangeChanged(groupRowPosition(groupPosition), 1 + visibleChildCount(groupPosition));
        }
    }


    /**
     * {group, child} of an adapter position; child is -1 for a group row.
     */
    private int[] locate(int position) {
        int remaining = position;
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            if (remaining == 0) {
                return new int[]{group, -1};
            }
            remaining--;
            int children = visibleChildCount(group);
            if (remaining < children) {
                return new int[]{group, remaining};
            }
            remaining -= children;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int group = 0; group < groups; group++) {
            count += 1 + visibleChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            int type = getGroupViewType(location[0]);
            groupViewTypes.add(type);
            return type;
        }
        return getChildViewType(location[0], location[1]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return groupViewTypes.contains(viewType) ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[0] < 0) {
            return;
        }
        if (location[1] < 0) {
            onBindGroupViewHolder(holder, location[0]);
        } else {
            onBindChildViewHolder(holder, location[0], location[1]);
        }
    }
}

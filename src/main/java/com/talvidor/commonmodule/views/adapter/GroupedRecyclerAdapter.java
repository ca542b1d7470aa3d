package com.talvidor.commonmodule.views.adapter;

import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter over groups that each hold child rows of one holder type. A group row is
 * always shown; its children only while the group is expanded. Groups start collapsed. A subclass
 * may give groups view types of its own through groupViewType.
 *
 * @param <VH> the holder of the child rows
 */
public abstract class GroupedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_GROUP = 1;
    protected static final int TYPE_CHILD = 2;

    private final SparseBooleanArray expandedGroups = new SparseBooleanArray();
    /**
     * The view types handed out for group rows, so onCreateViewHolder can tell them apart.
     */
    private final Set<Integer> groupViewTypes = new HashSet<>();

    public abstract int groupCount();

    public abstract int childCount(int group);

    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup container, int type);

    public abstract VH createChildViewHolder(ViewGroup container, int type);

    public abstract void bindGroupViewHolder(RecyclerView.ViewHolder holder, int group);

    public abstract void bindChildViewHolder(VH holder, int group, int child);

    public int groupViewType(int group) {
        return TYPE_GROUP;
    }

    public boolean isGroupExpanded(int group) {
        return expandedGroups.get(group, false);
    }

    public void expandGroup(int group) {
        expandedGroups.put(group, true);
        notifyDataSetChanged();
    }

    public void collapseGroup(int group) {
        expandedGroups.put(group, false);
        notifyDataSetChanged();
    }

    private int visibleChildCount(int group) {
        return isGroupExpanded(group) ? childCount(group) : 0;
    }

    /**
     * {group, child} of an adapter position; child is -1 for a group row.
     */
    private int[] locate(int position) {
        int remaining = position;
        int groups = groupCount();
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
        int groups = groupCount();
        for (int group = 0; group < groups; group++) {
            count += 1 + visibleChildCount(group);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        if (location[1] < 0) {
            int type = groupViewType(location[0]);
            groupViewTypes.add(type);
            return type;
        }
        return TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return groupViewTypes.contains(viewType) ? createGroupViewHolder(parent, viewType) : createChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[0] < 0) {
            return;
        }
        if (location[1] < 0) {
            bindGroupViewHolder(holder, location[0]);
        } else {
            bindChildViewHolder((VH) holder, location[0], location[1]);
        }
    }
}

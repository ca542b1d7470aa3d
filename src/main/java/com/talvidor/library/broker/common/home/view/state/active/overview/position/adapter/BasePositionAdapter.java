package com.talvidor.library.broker.common.home.view.state.active.overview.position.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionChildGroup;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.model.PositionItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expandable list of position items. Each item (group) takes one row; while it is expanded, the
 * rows of all its child groups follow it. A single position (VIEW_GROUP_SINGLE) shows its only row
 * in the group row and has no children; a group without head (VIEW_GROUP_NO_HEAD) is always
 * expanded. Rows other than positions (tips, footer) have no children either.
 */
public abstract class BasePositionAdapter<G extends CommonViewHolder, C extends CommonViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Several groups under one head. */
    private static final int VIEW_GROUP_MULTI = 1;
    /** A single position, shown in the group row. */
    private static final int VIEW_GROUP_SINGLE = 2;
    /** One group of several positions, without head. */
    private static final int VIEW_GROUP_NO_HEAD = 3;
    /** View type of child rows; group rows use the item's own viewType. */
    private static final int VIEW_TYPE_CHILD = 1000;

    public interface OnPositionClickListener {

        void onPositionClick(View view, PositionGroup group);

        void onSaleClick(PositionGroup group);

        /** The "show all" tip under a filtered list; lists without a filter need not answer it. */
        default void onFilterAllClick() {
        }
    }

    protected final List<PositionItem> dataList = new ArrayList<>();

    protected OnPositionClickListener positionClickListener;

    /** Whether group heads are shown; a list of one ticker shows only its rows. */
    protected boolean groupHeaderVisible = true;

    /** Whether each head names its broker, as in the list of all accounts. */
    protected boolean showAccountName;

    protected boolean isCrypto;

    /** Horizontal offset shared by all rows whose columns scroll. */
    protected int scrollOffset;

    /** groupIds of the items the user has collapsed. */
    private final Set<String> collapsedGroups = new HashSet<>();

    protected abstract G createGroupViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindItem(G holder, int groupPosition);

    protected abstract C createChildViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindChild(C holder, int groupPosition, int childPosition);

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.positionClickListener = listener;
    }

    public void setShowBrokerName(boolean show) {
        this.showAccountName = show;
        notifyDataSetChanged();
    }

    public void setSingleTicker(boolean singleTicker) {
        this.groupHeaderVisible = !singleTicker;
        notifyDataSetChanged();
    }

    public void setIsCrypto(boolean isCrypto) {
        this.isCrypto = isCrypto;
        notifyDataSetChanged();
    }

    public void appendItems(List<PositionItem> items) {
        if (CollectionUtils.isEmpty(items)) return;
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public int getGroupCount() {
        return dataList.size();
    }

    public PositionItem getGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= dataList.size()) return null;
        return dataList.get(groupPosition);
    }

    public int getGroupType(int groupPosition) {
        PositionItem item = getGroup(groupPosition);
        return item == null ? 0 : item.viewType;
    }

    /**
     * The rows of all child groups of the item, in order.
     */
    private List<PositionViewModel> getChildren(int groupPosition) {
        List<PositionViewModel> children = new ArrayList<>();
        PositionItem item = getGroup(groupPosition);
        if (item == null || CollectionUtils.isEmpty(item.mChildDatas)) return children;
        for (PositionChildGroup group : item.mChildDatas) {
            if (group != null && !CollectionUtils.isEmpty(group.datas)) {
                children.addAll(group.datas);
            }
        }
        return children;
    }

    public PositionViewModel getChild(int groupPosition, int childPosition) {
        List<PositionViewModel> children = getChildren(groupPosition);
        if (childPosition < 0 || childPosition >= children.size()) return null;
        return children.get(childPosition);
    }

    /**
     * Rows shown under the group row: none for a single position or a row without positions.
     */
    public int getChildCount(int groupPosition) {
        int type = getGroupType(groupPosition);
        if (type != VIEW_GROUP_MULTI && type != VIEW_GROUP_NO_HEAD) return 0;
        return getChildren(groupPosition).size();
    }

    public boolean isGroupExpanded(int groupPosition) {
        PositionItem item = getGroup(groupPosition);
        if (item == null) return false;
        if (item.viewType == VIEW_GROUP_NO_HEAD) return true;
        return !collapsedGroups.contains(groupKey(item, groupPosition));
    }

    public void switchGroupExpand(int groupPosition) {
        PositionItem item = getGroup(groupPosition);
        if (item == null || item.viewType == VIEW_GROUP_NO_HEAD) return;
        String key = groupKey(item, groupPosition);
        if (!collapsedGroups.remove(key)) {
            collapsedGroups.add(key);
        }
    }

    /**
     * The group's row count changes when it expands or collapses, so every row is bound again.
     */
    public void refreshGroup(int groupPosition) {
        notifyDataSetChanged();
    }

    private String groupKey(PositionItem item, int groupPosition) {
        return item.groupId != null ? item.groupId : String.valueOf(groupPosition);
    }

    private int getVisibleChildCount(int groupPosition) {
        return isGroupExpanded(groupPosition) ? getChildCount(groupPosition) : 0;
    }

    /**
     * Finds the group and child of an adapter position; the child is -1 for the group row.
     */
    private int[] locate(int position) {
        int index = position;
        for (int g = 0; g < dataList.size(); g++) {
            if (index == 0) return new int[]{g, -1};
            index--;
            int children = getVisibleChildCount(g);
            if (index < children) return new int[]{g, index};
            index -= children;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int g = 0; g < dataList.size(); g++) {
            count += 1 + getVisibleChildCount(g);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] location = locate(position);
        if (location[1] >= 0) return VIEW_TYPE_CHILD;
        return getGroupType(location[0]);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CHILD) {
            return createChildViewHolder(parent, viewType);
        }
        return createGroupViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] location = locate(position);
        if (location[0] < 0) return;
        if (location[1] < 0) {
            bindItem((G) holder, location[0]);
        } else {
            bindChild((C) holder, location[0], location[1]);
        }
    }
}

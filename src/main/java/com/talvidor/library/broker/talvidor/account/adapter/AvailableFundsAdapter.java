/*
 * Shows NonWithdrawDetail entries as expandable rows. Each group row shows the entry's name, its
 * amount with the default currency symbol and an arrow, and each group has one child row with the
 * entry's description. setItems replaces the list and redraws every row, and tapping a group
 * toggles it through the base adapter and turns the arrow. On attach, an ItemTouchHelper with
 * DragSwipeCallback is installed, but moveItem and removeItem return false for every position.
 * onSelectionChanged tints a row while it is dragged and restores its colour when the gesture goes
 * idle.
 */
package com.talvidor.library.broker.talvidor.account.adapter;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.expandable.BaseExpandableAdapter;
import com.talvidor.core.utils.CurrencyUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.library.trade.R;
import com.talvidor.library.tradenetwork.bean.NonWithdrawDetail;
import com.talvidor.views.table.adapter.TableViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AvailableFundsAdapter extends BaseExpandableAdapter implements SwipeDragListener {

    /**
     * setItems swaps this list by reference and may set it to null, which getGroupCount reports as
     * zero groups.
     */
    private List<NonWithdrawDetail> items = new ArrayList<>();

    @Override
    protected int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    /*
    头布局通用实现部分
     */
    protected TableViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_available_funds without attaching it to the parent, because RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_available_funds, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindGroupViewHolder(RecyclerView.ViewHolder holder, final int groupPosition) {
        bindGroupViewHolder((TableViewHolder) holder, groupPosition);
    }

    protected void bindGroupViewHolder(TableViewHolder holder, final int groupPosition) {
        // A null entry returns early, so a recycled holder keeps the views from its previous bind.
        final NonWithdrawDetail item = items.get(groupPosition);
        if (item == null) return;
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            groupHolder.nameText.setText(item.name);
            // The amount goes through NumberUtils.format and is prefixed with the symbol of
            // CurrencyUtils.DEFAULT_CURRENCY_ID rather than a per-item currency.
            groupHolder.moneyText.setText(CurrencyUtils.getCurrencySymbol(CurrencyUtils.DEFAULT_CURRENCY_ID) + NumberUtils.format(item.amount));
            // Rotation is 0 when expanded and 180 when collapsed. It is set on every bind because
            // holders are recycled between groups.
            groupHolder.arrowIcon.setRotation(isGroupExpanded(groupPosition) ? 0 : 180);
            groupHolder.dividerView.setVisibility(View.GONE);
            // The listener captures this bind's groupPosition, so it is replaced each time the
            // holder is rebound.
            holder.itemView.setOnClickListener(v -> onGroupClick(groupPosition, groupHolder, v));
        }
    }

    /**
     * Toggles first and only then reads the new expanded state, so the arrow matches the state
     * after the tap.
     */
    private void onGroupClick(int groupPosition, GroupViewHolder holder, View v) {
        toggleGroup(groupPosition);
        holder.arrowIcon.setRotation(isGroupExpanded(groupPosition) ? 0 : 180);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    @Override
    protected int getChildCount(int groupPosition) {
        // Every group has exactly one child, which shows that group's description.
        return 1;
    }

    /*
   1.子布局创建通用实现部分
    */
    protected TableViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_available_funds_child, parent, false);
        // Child rows use a plain TableViewHolder and find their text view through findViewCached.
        TableViewHolder holder = new TableViewHolder(parent.getContext(), view);
        return holder;
    }

    /*
   2.子布局绑定通用实现部分
    */
    @Override
    protected RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    protected void onBindChildViewHolder(RecyclerView.ViewHolder holder, final int groupPosition, final int childPosition) {
        bindChildViewHolder((TableViewHolder) holder, groupPosition, childPosition);
    }

    protected void bindChildViewHolder(TableViewHolder holder, final int groupPosition,
                                       final int childPosition) {
        // The child row reads its text from the group's item; childPosition plays no part because
        // there is only one child.
        final NonWithdrawDetail item = items.get(groupPosition);
        if (item != null) {
            TextView contentTv = (TextView) holder.findViewCached(R.id.chart_child_text);
            contentTv.setText(item.desc);
            contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Intentionally empty: the text consumes its own clicks.
                }
            });
        }
    }

    /**
     * Looks up the four group views once, when the holder is created, so each bind can set them
     * directly.
     */
    public static class GroupViewHolder extends TableViewHolder {

        private final TextView nameText;
        private final TextView moneyText;
        private final ImageView arrowIcon;
        private final View dividerView;

        public GroupViewHolder(View itemView) {
            super(itemView.getContext(), itemView);
            nameText = (TextView) itemView.findViewById(R.id.chart_group_text_name);
            moneyText = (TextView) itemView.findViewById(R.id.chart_group_text_money);
            arrowIcon = (ImageView) itemView.findViewById(R.id.chart_arrow_down);
            dividerView = itemView.findViewById(R.id.divider_line_id);
        }
    }

    /**
     * Reordering is refused: returning false reports that no move happened.
     */
    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * Removal is refused the same way, and the list stays unchanged.
     */
    @Override
    public boolean removeItem(int position) {
        return false;
    }

    /**
     * Keeps the caller's list rather than a copy. Later edits to that list appear only after
     * another notify.
     */
    public void setItems(List<NonWithdrawDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Set on each attach to a RecyclerView, with this adapter as the DragSwipeCallback's listener.
     */
    protected ItemTouchHelper itemTouchHelper;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        ItemTouchHelper.Callback callback = new DragSwipeCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Holds the row tinted by a drag, so the tint can be undone when an idle callback arrives with
     * no selected holder.
     */
    RecyclerView.ViewHolder highlightedHolder = null;

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder selectedViewHolder, int actionState) {
        // On LOLLIPOP and later, the start of a drag tints the selected row with the theme colour
        // c102 and remembers the row.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (selectedViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                highlightedHolder = selectedViewHolder;
                selectedViewHolder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(selectedViewHolder.itemView.getContext(), com.talvidor.resource.R.attr.c102));
                selectedViewHolder.itemView.invalidate();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the gesture goes idle, the remembered row gets c101 back and the reference is
            // cleared, so a later idle with nothing held does nothing.
            if (highlightedHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                highlightedHolder.itemView.setBackgroundColor(ThemeUtils.resolveThemeColor(highlightedHolder.itemView.getContext(), com.talvidor.resource.R.attr.c101));
                highlightedHolder.itemView.invalidate();
                highlightedHolder = null;
            }
        }
    }

}

/*
 * Shows a drag-to-reorder grid of regions, split into title rows, category rows and region cells,
 * picked by each item's integer view type (1 title, 4 category, 3 and 2 region cells). The owner
 * passes the full item list through setItems, and every change rebuilds all cells. Clicks on cells
 * and the long-press drag are sent to a RegionEditListener, which updates its own lists. Drag
 * gestures come back through the SwipeDragListener methods: moveItem reorders the list here and
 * then tells the listener. Dragging needs onAttachedToRecyclerView to have run first, since that
 * is where the touch helper is created.
 */
package com.talvidor.pad.market.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.support.DragSwipeCallback;
import com.talvidor.commonmodule.support.SwipeDragListener;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.callback.RegionEditListener;
import com.talvidor.marketmodule.list.viewmodel.region.RegionCategoryItem;
import com.talvidor.marketmodule.list.viewmodel.region.RegionListItem;
import com.talvidor.marketmodule.list.viewmodel.region.SelectedRegionItem;
import com.talvidor.marketmodule.list.viewmodel.region.TitleItem;

import java.util.ArrayList;
import java.util.List;

public class MarketTabAdapter extends RecyclerView.Adapter implements SwipeDragListener {

    /**
     * Created in onAttachedToRecyclerView; the long-press handler on type 2 cells uses it, so it
     * must not be called before the adapter is attached.
     */
    protected ItemTouchHelper itemTouchHelper;
    private RegionEditListener actionListener;
    /**
     * Shared by the add and remove click handlers as a 200 ms debounce. Because it starts at
     * construction time, a click in the first 200 ms after the adapter is created is also ignored.
     */
    private long lastClickTime = System.currentTimeMillis();
    public List<RegionListItem> items = new ArrayList<>();
    /**
     * Set through setItems; when true, the remove control on type 2 cells is made INVISIBLE, so it
     * keeps its space in the layout but cannot be tapped.
     */
    private boolean editMode = false;

    /**
     * Holds the cell lifted by a drag so it can be lowered again when the gesture ends.
     */
    RecyclerView.ViewHolder dragHolder = null;
    public Context context;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((CommonViewHolder) holder, position);
    }

    public MarketTabAdapter(Context context) {
        this.context = context;
    }


    public void setActionListener(RegionEditListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The callback is given this adapter as its SwipeDragListener, so drag and swipe events
        // come back to moveItem, removeItem and onSelectionChanged.
        DragSwipeCallback callback = new DragSwipeCallback(this);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Copies the entries into the adapter's own list, so later clear calls on the caller's list do
     * not affect what is shown. The caller must pass a new or rebuilt list after each change,
     * because a full notifyDataSetChanged is the only refresh done here.
     */
    public void setItems(List<RegionListItem> items, boolean isEdit) {
        this.items.clear();
        this.items.addAll(items);
        this.editMode = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return this.items.get(position).viewType;
    }

    /**
     * Picks the layout from the view type; any type other than 1 to 4 gets the common default
     * layout and is left unbound by bindItemViewHolder.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_title_layout, parent);
        }

        if (viewType == 4) {
            return CommonViewHolder.create(parent.getContext(), R.layout.item_market_tab_category_layout, parent);
        }

        if (viewType == 3) {
            return CommonViewHolder.create(parent.getContext(), com.talvidor.pad.market.R.layout.item_pad_market_tab_unselect_region, parent);
        }

        if (viewType == 2) {
            return CommonViewHolder.create(parent.getContext(), com.talvidor.pad.market.R.layout.item_pad_market_tab_region, parent);
        }

        return CommonViewHolder.create(parent.getContext(), com.talvidor.commonmodule.R.layout.item_common_default, parent);
    }

    /**
     * Binds each type by casting the item to the class that goes with it, so an item whose
     * viewType does not match its class fails here with a ClassCastException.
     */
    public void bindItemViewHolder(final CommonViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            TitleItem item = (TitleItem) items.get(position);
            TextView text1 = (TextView) holder.findView(com.talvidor.marketmodule.R.id.text1);
            TextView text2 = (TextView) holder.findView(com.talvidor.marketmodule.R.id.text2);
            // The title row shows one pair of strings for the selected section and another pair
            // for the rest, based on isSelect.
            if (item.isSelect) {
                text1.setText(R.string.SC_SY_413_1001);
                text2.setText(R.string.SC_SY_413_1003);
            } else {
                text1.setText(R.string.SC_SY_413_1002);
                text2.setText(R.string.SC_SY_413_1004);
            }
        } else if (viewType == 4) {
            RegionCategoryItem setting = (RegionCategoryItem) items.get(position);
            TextView title = (TextView) holder.findView(R.id.tv_region_category_title);
            title.setText(setting.mLabel);
        } else if (viewType == 3) {
            SelectedRegionItem region = (SelectedRegionItem) items.get(position);
            TextView regionNameView = (TextView) holder.findView(com.talvidor.pad.market.R.id.tv_region_name);
            regionNameView.setText(StringUtils.safeText(region.mRegion.getName(context)));

            // A tap on a type 3 cell asks the listener to add the region. The region is captured
            // from the bound item, so a reused holder's listener is replaced each time it is
            // bound.
            holder.getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skipped when no listener is set, or when less than 200 ms have passed since
                    // the last accepted add or remove click.
                    if (actionListener != null && System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();
                        actionListener.onRegionAdded(region.mRegion);
                    }
                }
            });
            holder.findView(com.talvidor.pad.market.R.id.tv_region_name).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{8}));
        } else if (viewType == 2) {
            SelectedRegionItem region = (SelectedRegionItem) items.get(position);
            TextView regionNameView = (TextView) holder.findView(com.talvidor.pad.market.R.id.tv_region_name);
            regionNameView.setText(StringUtils.safeText(region.mRegion.getName(context)));

            // Hidden when editMode is true. The fragment sets editMode when exactly one region is
            // selected.
            holder.findView(com.talvidor.pad.market.R.id.ll_remove).setVisibility(this.editMode ? View.INVISIBLE : View.VISIBLE);
            holder.findView(com.talvidor.pad.market.R.id.ll_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null && System.currentTimeMillis() - lastClickTime > 200) {
                        lastClickTime = System.currentTimeMillis();
                        actionListener.onRegionRemoved(region.mRegion);
                    }
                }
            });
            // Long-pressing a type 2 cell starts a drag by hand, and consuming the event stops a
            // normal click from also firing.
            holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemTouchHelper.startDrag(holder);
                    return true;
                }
            });
            holder.findView(com.talvidor.pad.market.R.id.tv_region_name).setBackground(DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007), new float[]{8}));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swiping never removes a cell; returning false reports that nothing was removed.
     */
    @Override
    public boolean removeItem(int position) {
        // Swipe-to-remove is not supported
        return false;
    }

    /**
     * Moves the entry by removing it and inserting it at the target index. For example, from 1 to
     * 3 takes the entry at 1 out, shifts entries 2 and 3 down one place, and puts the moved entry
     * at 3. The listener gets the same adapter positions, and it must adjust them for its own
     * list.
     */
    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);

        if (actionListener != null) {
            actionListener.onRegionMoved(fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onSelectionChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Raises the dragged cell to elevation 20 so it draws above its neighbours; elevation only
        // exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            this.dragHolder = viewHolder;
            viewHolder.itemView.setTranslationZ(20);
            viewHolder.itemView.invalidate();
        }

        // The idle state uses the saved holder, not the argument, so the cell is lowered even when
        // the call does not pass it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && dragHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            dragHolder.itemView.setTranslationZ(0);
            dragHolder.itemView.invalidate();
            dragHolder = null;
        }
    }
}

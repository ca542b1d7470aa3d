/*
 * Adapter for the cells of the hot ETF grid. It keeps its own copy of the item list, inflates
 * every holder from item_market_hot_etf_layout, binds each HotEtfItemModel into the holder's root
 * HotEtfItemView and gives it a rounded background built from theme colours. The attach and detach
 * callbacks start and stop each cell's micro trend chart, so a chart runs only while its cell is
 * attached. bindItem casts the root view, so that layout's root must be a HotEtfItemView.
 */
package com.talvidor.marketmodule.list.view.hotetf;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotEtfAdapter extends RecyclerView.Adapter {
    protected Context context;
    /**
     * Never null; setItems copies into this list instead of replacing it, so later changes to a
     * caller's list show only after another setItems.
     */
    protected List<HotEtfItemModel> items = new ArrayList<>();

    public HotEtfAdapter(Context context) {
        this.context = context;
    }

    /**
     * viewType is ignored, so every holder uses the same layout whatever getItemViewType returns.
     */
    public CommonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.create(parent.getContext(), R.layout.item_market_hot_etf_layout, parent);
    }

    public void bindItem(CommonViewHolder holder, int position) {
        ((HotEtfItemView) holder.getRootView()).setData(items.get(position));
        // The background is rebuilt on every bind from three colours resolved against the
        // adapter's context, so a theme change shows once cells are rebound, for example by
        // notifyDataSetChanged.
        holder.getRootView().setBackground(
                DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx007),
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx009),
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005), 12));
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the model itself, so position must be inside the current list.
        return items.get(position).viewType;
    }

    /**
     * Clearing first means a null or empty argument leaves an empty grid, and notifyDataSetChanged
     * rebinds every visible cell.
     */
    public void setItems(List<HotEtfItemModel> items) {
        this.items.clear();
        if (!CollectionUtils.isEmpty(items)) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * The super call keeps the base behaviour; the instanceof check skips roots that are not
     * HotEtfItemView.
     */
    public void onItemAttached(CommonViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getRootView() instanceof HotEtfItemView) {
            ((HotEtfItemView) holder.getRootView()).startMicroTrend();
        }
    }

    public void onItemDetached(CommonViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getRootView() instanceof HotEtfItemView) {
            ((HotEtfItemView) holder.getRootView()).stopMicroTrend();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((CommonViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        return createItemViewHolder(parent, position);
    }


    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        onItemAttached((CommonViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onItemDetached((CommonViewHolder) holder);
    }
}

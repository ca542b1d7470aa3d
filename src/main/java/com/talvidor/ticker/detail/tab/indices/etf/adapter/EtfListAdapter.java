/*
 * Shows ETF rows from a list of PositionItem in a load-more list, picking a layout per row from
 * the item's viewType. Types 1 and 2 inflate the common and clean ticker layouts, 5 a Hong Kong
 * notice row, 31 a list title and 3 a header. Any other type keeps the holder the base class made.
 * Full binds go through the base adapter, while payload updates push the first payload straight
 * into the row view. Both paths set the needShowImage flag on ticker data first, and recycling
 * clears prices from ticker rows.
 */
package com.talvidor.ticker.detail.tab.indices.etf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.position.view.ItemCommonHKTipView;
import com.talvidor.commonmodule.position.view.ItemCommonTickerCleanView;
import com.talvidor.commonmodule.position.view.ItemCommonTickerNormalView;
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder;
import com.talvidor.core.framework.baseui.adapter.holder.TypedViewHolder;
import com.talvidor.ticker.R;

import java.util.List;

public class EtfListAdapter extends LoadMoreRecyclerAdapter {

    /**
     * Copied onto each TickerItemData at bind time, so a change affects a row only when that row
     * is bound again.
     */
    private boolean needShowImage = false;

    public void setNeedShowImage(boolean showImage) {
        needShowImage = showImage;
    }

    public EtfListAdapter(RecyclerView container, List<PositionItem> data, int layoutId) {
        super(container, data, layoutId);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder2(parent, viewType);
    }

    @Override
    public TypedViewHolder createViewHolder2(ViewGroup parent, int viewType) {
        // The base holder is always created first and replaced only for the known types, so an
        // unknown type still gets a holder.
        TypedViewHolder viewHolder = super.createViewHolder2(parent, viewType);
        if (viewType == 1) {
            View commonView = LayoutInflater.from(this.context).inflate(R.layout.item_ticker_tickertuple_common, parent, false);
            viewHolder = new SimpleViewHolder(commonView);
        } else if (viewType == 2) {
            View commonView = LayoutInflater.from(this.context).inflate(R.layout.item_ticker_tickertuple_clean, parent, false);
            viewHolder = new SimpleViewHolder(commonView);
        } else if (viewType == 5) {
            // The inflated root is cast to ItemCommonHKTipView, so item_hkg's root must be that
            // view; its message is set once at creation, not on each bind.
            View commonView = LayoutInflater.from(this.context).inflate(R.layout.item_hkg, parent, false);
            viewHolder = new SimpleViewHolder(commonView);
            ((ItemCommonHKTipView) commonView).setTvHkInfo(R.string.Android_portfolio_message_for_HKEX_portfolio);
        } else if (viewType == 31) {
            View commonView = LayoutInflater.from(this.context).inflate(R.layout.layout_type_tab_list_title_view, parent, false);
            viewHolder = new SimpleViewHolder(commonView);
        } else if (viewType == 3) {
            View commonView = LayoutInflater.from(this.context).inflate(R.layout.commonlist_header, parent, false);
            viewHolder = new SimpleViewHolder(commonView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindPayload((TypedViewHolder) holder, position, payloads);
    }

    public void bindPayload(TypedViewHolder holder, int position, List<Object> payloads) {
        // With no payloads this is a full bind. Otherwise only the first payload is used, and it
        // must be a TickerItemData or the cast throws.
        if (payloads.isEmpty()) {
            bindViewHolder(holder, position);
        } else {
            TickerItemData data = ((TickerItemData) payloads.get(0));
            data.needShowImage = needShowImage;
            // Types 1, 2, 31 and 5 each set the payload the same way. Other types, header type 3
            // included, get only the flag.
            if (getItemViewType(position) == 2 || getItemViewType(position) == 1) {
                ((ItemView<TickerItemData>) holder.itemView).setData((TickerItemData) payloads.get(0));
            } else if (getItemViewType(position) == 31) {
                ((ItemView<TickerItemData>) holder.itemView).setData((TickerItemData) payloads.get(0));
            } else if (getItemViewType(position) == 5) {
                ((ItemView<TickerItemData>) holder.itemView).setData((TickerItemData) payloads.get(0));
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleItem((TypedViewHolder) holder);
    }

    @Override
    public int getItemViewType(int position) {
        // Once load-more is on and at least 20 items exist, the position at getItemCount() - 1
        // reports type 1 whatever its item is. For example, with getItemCount() 21, position 20 is
        // type 1.
        if (isLoadMoreEnabled() && data != null && !data.isEmpty()) {
            if (data.size() >= 20) {
                if (position + 1 == getItemCount()) {
                    return 1;
                }
            }
        }
        return ((PositionItem) getData().get(position)).viewType;
    }

    @Override
    public void bindItem(TypedViewHolder viewHolder, Object item, int position) {
        // Items must be PositionItem; the cast routes the call to the typed overload below.
        bindItem(viewHolder, (PositionItem) item, position);
    }

    public void bindItem(TypedViewHolder viewHolder, PositionItem item, int position) {
        if (item instanceof TickerItemData) {
            ((TickerItemData) item).needShowImage = needShowImage;
        }

        // Any position reporting type 1 gets no data here, so only items of types 2, 31 and 5
        // reach setData.
        if (getItemViewType(position) != 1) {
            if (item.viewType == 2 || item.viewType == 1) {
                ((ItemView<PositionItem>) viewHolder.itemView).setData(item);
            } else if (getItemViewType(position) == 31) {
                ((ItemView<PositionItem>) viewHolder.itemView).setData(item);
            } else if (getItemViewType(position) == 5) {
                ((ItemView<PositionItem>) viewHolder.itemView).setData(item);
            }
        }

    }

    public void recycleItem(TypedViewHolder viewHolder) {
        // Runs the base recycle first, then clears the price on normal and clean ticker rows
        // before the view is reused.
        super.onViewRecycled(viewHolder);
        if (viewHolder.itemView instanceof ItemCommonTickerNormalView) {
            ((ItemCommonTickerNormalView) viewHolder.itemView).clearPrice();
        }
        if (viewHolder.itemView instanceof ItemCommonTickerCleanView) {
            ((ItemCommonTickerCleanView) viewHolder.itemView).clearPrice();
        }
    }
}

/*
 * Renders a detail list of PositionItem rows in a RecyclerView, picking a title, ticker or default
 * layout from each item's viewType. The RecyclerView overrides at the bottom only cast the holder
 * to CommonViewHolder and delegate to the create, bind, detach and recycle methods, so every
 * holder this adapter handles comes from createItemViewHolder. Binding hands the item to the root
 * view's setData. Ticker rows also get a click handler that first stores the ticker entries of the
 * current list under the page name and then follows the row's jumpUrl.
 */
package com.talvidor.marketmodule.list.view.hotetf.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.commonmodule.position.model.TickerItemData;
import com.talvidor.commonmodule.position.view.ItemCommonTickerCleanView;
import com.talvidor.commonmodule.utils.TrackUtils;
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder;
import com.talvidor.core.framework.baseui.interfaces.ItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.R;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HotEtfDetailAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The list is kept by reference from the constructor, not copied, so changes the caller makes
     * to it appear here only after the caller notifies the adapter.
     */
    private List<PositionItem> items;
    private String pageName;

    public HotEtfDetailAdapter(Context context, String pageName, List<PositionItem> items) {
        this.context = context;
        this.pageName = pageName;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        PositionItem item = items.get(position);
        if (item != null) {
            return item.viewType;
        }
        // A null entry yields 2000, which matches neither branch in createItemViewHolder and so
        // gets the default layout.
        return 2000;
    }

    public CommonViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 3 is the title card and 2 the ticker row; any other type, including the 2000
        // fallback, falls through to the shared default layout.
        if (viewType == 3) {
            return CommonViewHolder.create(context, R.layout.item_market_card_title, viewGroup);
        }
        else if(viewType == 2) {
            return CommonViewHolder.create(context, R.layout.item_market_tickertuple_clean, viewGroup);
        }
        return CommonViewHolder.create(context, com.talvidor.commonmodule.R.layout.item_common_default, viewGroup);
    }

    public void detachItemViewHolder(CommonViewHolder holder) {
        // Calls the superclass hook directly; calling the overridden onViewDetachedFromWindow here
        // would loop back into this method.
        super.onViewDetachedFromWindow(holder);
    }

    public void bindItemViewHolder(CommonViewHolder holder, int position) {
        PositionItem item = items.get(position);
        ((ItemView) holder.getRootView()).setData(item);

        // Only ticker rows are clickable; the listener is set again on each bind, so it always
        // jumps to the item of the holder's current position.
        if(holder.itemView instanceof ItemCommonTickerCleanView) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ticker list is rebuilt at click time, so it reflects the items held at
                    // that moment rather than at bind time.
                    TrackUtils.saveTickerList(getTickerEntries(), pageName);
                    JumpRouter.jump(v, context, item.jumpUrl);
                }
            });
        }
    }

    /**
     * Collects the ticker entry of each TickerItemData in list order, skipping other item types
     * and null entries; for items [title, ticker A, ticker with null entry, ticker B] it returns
     * [A, B], and a null or empty list gives an empty result.
     */
    private List<TickerData> getTickerEntries() {
        List<TickerData> list = new ArrayList<>();
        if(!CollectionUtils.isEmpty(items)) {
            for (PositionItem item : items) {
                if(item instanceof TickerItemData) {
                    TickerItemData tickerItem = (TickerItemData) item;
                    if(tickerItem.tickerEntry != null) {
                        list.add(tickerItem.tickerEntry);
                    }
                }
            }
        }
        return list;
    }

    public void recycleItemViewHolder(CommonViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycled ticker views are reset through init before the holder is reused for another
        // position.
        if (holder.getRootView() instanceof ItemCommonTickerCleanView) {
            ((ItemCommonTickerCleanView) holder.getRootView()).init();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the other methods are never asked for a position.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindItemViewHolder((CommonViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachItemViewHolder((CommonViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleItemViewHolder((CommonViewHolder) holder);
    }
}
